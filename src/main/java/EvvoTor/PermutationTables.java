/*
 * Holds four constant byte tables of differing lengths, shared across the package as public static
 * final arrays.
 */
package EvvoTor;

class PermutationTables {
   public static final byte[] permutationA = new byte[] { 2, 8, 9, 10, 11, 1, 3 };

   public static final byte[] permutationB = new byte[] { 1, 16, 17};

   public static final byte[] permutationC = new byte[] { 3, 2, 9, 8, 7, 4, 10, 1 };

   public static final byte[] permutationD = new byte[] { 1, 2, 3, 0 };

}
