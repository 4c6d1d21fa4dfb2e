/*
 * Holds two overloads of sum beside a method other; the list overload and other both read count,
 * which nothing assigns, so it stays 0.
 */
package com.valbevan.fusionreactor.plugin.decompiler.procyon;

import java.util.List;

public class Fixture {
    private int count;

    public int sum(int n) {
        int total = 0;
        // For n = 4 the loop adds 0+1+2+3 and returns 6; any n of 0 or below skips the loop and
        // returns 0.
        for (int i = 0; i < n; i++) {
            total += i;
        }
        return total;
    }

    public int sum(List<Integer> values) {
        return values.size() + count;
    }

    public int other() {
        return count;
    }
}
