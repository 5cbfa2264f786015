/*
 * Returns a String for a char range, reusing a cached one when its hash slot already holds those
 * characters; each of 512 slots keeps one string, which a mismatch replaces.
 */
package com.selnotro.gson.stream;

final class StringPool {
  private final String[] pool = new String[512];

  StringPool() {
  }

  public String get(char[] array, int start, int length) {
    int hashCode = 0;
    for (int i = start; i < start + length; i++) {
      hashCode = 31 * hashCode + array[i];
    }

    hashCode ^= (hashCode >>> 20) ^ (hashCode >>> 12);
    hashCode ^= (hashCode >>> 7) ^ (hashCode >>> 4);
    // 512 is a power of two, so this mask keeps the slot index within 0..511.
    hashCode &= pool.length - 1;

    String result = pool[hashCode];
    if (result == null || result.length() != length) {
      result = new String(array, start, length);
      pool[hashCode] = result;
    } else {
      for (int i = 0; i < length; i++) {
        if (result.charAt(i) != array[start + i]) {
          result = new String(array, start, length);
          pool[hashCode] = result;
          break;
        }
      }
    }
    return result;
  }
}
