/*
 * Stack of ints in an array that starts with 16 slots and doubles when full; clear only resets the
 * count.
 */
package EvvoTor;

class IntStack {
   private int[] data = new int[16];
   private int capacity = 16;
   private int count = 0;

   public void clear() {
    count = 0;
   }

   public void push(int val) {
      this.data[this.count++] = val;
      // Grows as soon as a push fills the last slot, so the next push always has room: the 16th
      // push makes capacity 32.
      if (this.count == this.capacity) {
         this.capacity *= 2;
         int[] newData = new int[this.capacity];
         System.arraycopy(this.data, 0, newData, 0, this.count);
         this.data = newData;
      }

   }

   /**
    * Callers must check size() first, because pop and peek do not guard against an empty stack.
    */
   public int pop() {
      --this.count;
      return this.data[this.count];
   }

   public int peek() {
      return this.data[this.count - 1];
   }

   public int size() {
      return this.count;
   }
}
