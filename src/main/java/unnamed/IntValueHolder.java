/*
 * Factory that returns a fresh IntValue holding its fixed int on each create call, compared and
 * hashed by that int alone.
 */
package unnamed;

public final class IntValueHolder extends ValueFactory {
   public final int value;

   public IntValueHolder(int value) {
      this.value = value;
   }

   @Override
   public final Object create() {
      return new IntValue(this.value);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IntValueHolder)) {
         return false;
      } else {
         IntValueHolder that = (IntValueHolder)other;
         // Holders built from the same number are equal and share a hash, which is the number
         // itself, so they are interchangeable as map keys.
         return this.value == that.value;
      }
   }

   @Override
   public final int hashCode() {
      return this.value;
   }
}
