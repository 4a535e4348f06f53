/*
 * Lite protobuf-style message holding one repeated field of EntryMessage items plus the raw bytes
 * of fields it does not know. The parsing constructor fills the list and unknown bytes;
 * isInitialized and getSerializedSize cache their results in the memoized fields, and writeTo
 * relies on that size cache being primed. Builders start from an empty list, and toBuilder merges
 * this message into one. PARSER and defaultInstance are shared static instances.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageList extends LiteMessage {
   public static final MessageParser PARSER = new MessageParser(19);
   public static final MessageList defaultInstance = new MessageList();
   /**
    * -1 means not yet checked, 1 initialized, 0 not initialized.
    */
   public byte memoizedIsInitialized = -1;
   /**
    * -1 means the size has not been computed yet.
    */
   public int memoizedSerializedSize = -1;
   public final ByteSequence unknownFields;
   public List items;

   static {
      // The no-argument constructor leaves items null, so the shared default instance gets the
      // empty list here.
      defaultInstance.items = Collections.EMPTY_LIST;
   }

   // Parses repeated field 1; unknown fields are collected into unknownFields.
   public MessageList(CodedReader input, ExtensionLookup extensions) {
      try {
         this.items = Collections.EMPTY_LIST;
         ByteStringOutput unknownFieldsOutput = new ByteStringOutput();
         CodedWriter unknownFieldsWriter = CodedWriter.newInstance(unknownFieldsOutput, 1);
         boolean done = false;
         boolean itemsMutable = false;

         try {
            while (!done) {
               try {
                  int tag = input.readTag();
                  if (tag != 0) {
                     // Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10.
                     if (tag == 10) {
                        // A mutable list is created only when the first item arrives, so a message
                        // with no items keeps the shared empty list.
                        if (!itemsMutable) {
                           this.items = new ArrayList<>();
                           itemsMutable = true;
                        }

                        this.items.add(input.readMessage(EntryMessage.PARSER, extensions));
                        continue;
                     }

                     // Tag 0 means end of input; skipField returning false also stops the loop,
                     // and skipped fields are copied into the unknown-field writer.
                     if (input.skipField(tag, unknownFieldsWriter)) {
                        continue;
                     }
                  }

                  done = true;
               } catch (MalformedMessageException e) {
                  // The partly parsed message is attached to the exception, and plain IOExceptions
                  // are wrapped so callers see a single exception type.
                  e.unfinishedMessage = this;
                  throw e;
               } catch (IOException e) {
                  MalformedMessageException wrapped = new MalformedMessageException(e.getMessage());
                  wrapped.unfinishedMessage = this;
                  throw wrapped;
               }
            }
         } finally {
            // The finally block also runs after a failure, so the list is made unmodifiable and
            // the unknown bytes captured even for the partial message.
            if (itemsMutable) {
               this.items = Collections.unmodifiableList(this.items);
            }

            try {
               unknownFieldsWriter.flush();
            } catch (IOException e) {
            } finally {
               this.unknownFields = unknownFieldsOutput.toByteString();
            }
         }
      } catch (Throwable thrown) {
         // sneakyThrow rethrows any throwable as is, without wrapping, though the constructor
         // declares no checked exceptions.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final boolean isInitialized() {
      byte state = this.memoizedIsInitialized;
      if (state == 1) {
         return true;
      }

      if (state == 0) {
         return false;
      }

      // Any uninitialized entry makes the whole message uninitialized, and the outcome is cached
      // either way.
      for (int i = 0; i < this.items.size(); ++i) {
         if (!((EntryMessage)this.items.get(i)).isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
      }

      this.memoizedIsInitialized = 1;
      return true;
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }

      int total = 0;
      for (int i = 0; i < this.items.size(); ++i) {
         // Each item is sized as field 1; the unknown bytes are added on top before caching.
         total += CodedWriter.computeMessageSize(1, (AbstractLiteMessage)this.items.get(i));
      }

      return this.memoizedSerializedSize = this.unknownFields.size() + total;
   }

   @Override
   public final MessageBuilder newBuilderForType() {
      MessageListBuilder builder = new MessageListBuilder(1);
      builder.items = Collections.EMPTY_LIST;
      return builder;
   }

   @Override
   public final MessageBuilder toBuilder() {
      MessageListBuilder builder = new MessageListBuilder(1);
      builder.items = Collections.EMPTY_LIST;
      // The fresh builder starts empty and then takes this message's contents through mergeFrom.
      builder.mergeFrom(this);
      return builder;
   }

   @Override
   public final void writeTo(CodedWriter output) {
      // Computing the size first fills the size cache before any bytes are written.
      this.getSerializedSize();

      for(int i = 0; i < this.items.size(); ++i) {
         output.writeMessage(1, (AbstractLiteMessage)this.items.get(i));
      }

      // Unknown fields are written after the known items, so bytes this class does not understand
      // survive a parse-and-write round trip.
      output.writeRaw(this.unknownFields);
   }

   public MessageList() {
      this.unknownFields = ByteSequence.EMPTY;
   }

   public MessageList(MessageListBuilder builder) {
      this.unknownFields = builder.unknownFields;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
