/*
 * Min-heap of HeapNode ordered by frequency, held in a fixed-size array. The constructor turns
 * every nonzero count in input into a node carrying that count and its index, then heapifies
 * bottom-up. extractMin and insert keep the heap order as nodes are taken out and added.
 */
package EvvoTor;

class NodeMinHeap {
   HeapNode[] nodes;
   /**
    * Stands in for a missing child in siftDown, so every frequency must be below it.
    */
   public static int infinity = 50000000;
   public int size = 0;

   private void siftDown(int i) {
      int l = 2 * i + 1 < this.size ? this.nodes[2 * i + 1].frequency : infinity;
      int r = 2 * i + 2 < this.size ? this.nodes[2 * i + 2].frequency : infinity;
      int m = i;
      if (l < this.nodes[i].frequency) {
         m = 2 * i + 1;
      }

      if (r < this.nodes[m].frequency) {
         m = 2 * i + 2;
      }

      if (m != i) {
         HeapNode swap = this.nodes[i];
         this.nodes[i] = this.nodes[m];
         this.nodes[m] = swap;
         this.siftDown(m);
      }
   }

   public NodeMinHeap(short[] input, int maxSize) throws FileAccessException {
      // maxSize caps the heap for both construction and insert, so it must cover the nonzero
      // entries of input.
      this.nodes = new HeapNode[maxSize];
      this.size = 0;

      for(int i = 0; i < input.length; ++i) {
         if (input[i] != 0) {
            this.nodes[this.size++] = new HeapNode(input[i], i);
         }
      }

      // Fewer than two nonzero counts throw code 132.
      if (this.size < 2) {
         throw new FileAccessException(132, "Trivial heap exception.");
      } else {
         for(int i = this.size / 2 - 1; i >= 0; --i) {
            this.siftDown(i);
         }

      }
   }

   public HeapNode extractMin() throws FileAccessException {
      if (this.size < 1) {
         throw new FileAccessException(199, "extract attempted of empty heap");
      } else {
         HeapNode temp = this.nodes[0];
         // The last node moves to the root and sinks to its place.
         this.nodes[0] = this.nodes[this.size - 1];
         --this.size;
         this.siftDown(0);
         return temp;
      }
   }

   public void insert(HeapNode x) throws FileAccessException {
      if (this.size == this.nodes.length) {
         throw new FileAccessException(199, "heap too large");
      } else {
         ++this.size;

         int i;
         // Sift up: each parent with a larger frequency moves down one level until x's slot is
         // found, and an equal frequency stops the climb.
         for(i = this.size - 1; i > 0 && this.nodes[(i - 1) / 2].frequency > x.frequency; i = (i - 1) / 2) {
            this.nodes[i] = this.nodes[(i - 1) / 2];
         }

         this.nodes[i] = x;
      }
   }
}
