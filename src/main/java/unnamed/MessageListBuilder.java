/*
 * Builder of a MessageList: its items and unknown field bytes. mergeFrom appends another list's
 * items and unknown bytes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageListBuilder extends MessageBuilder {
    public final int kind;
    public List items = Collections.EMPTY_LIST;
    public ByteSequence unknownFields = ByteSequence.EMPTY;
    private boolean itemsMutable;

    public MessageListBuilder(int kind) {
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    private void ensureItemsMutable() {
        if (!this.itemsMutable) {
            this.items = new ArrayList(this.items);
            this.itemsMutable = true;
        }
    }

    @SuppressWarnings("unchecked")
    public MessageListBuilder addItem(EntryMessage item) {
        item.getClass();
        ensureItemsMutable();
        this.items.add(item);
        return this;
    }

    @SuppressWarnings("unchecked")
    public MessageListBuilder mergeFrom(MessageList other) {
        if (other == MessageList.defaultInstance) {
            return this;
        }
        if (!other.items.isEmpty()) {
            if (this.items.isEmpty()) {
                // An unmodifiable list can be shared until this builder changes it.
                this.items = other.items;
                this.itemsMutable = false;
            } else {
                ensureItemsMutable();
                this.items.addAll(other.items);
            }
        }
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public MessageList buildPartial() {
        MessageList message = new MessageList(this);
        message.items = this.items.isEmpty() ? Collections.EMPTY_LIST : Collections.unmodifiableList(new ArrayList(this.items));
        return message;
    }

    @Override
    public MessageList build() {
        return (MessageList) super.build();
    }
}
