/*
 * Keeps ints in a last-in, first-out stack backed by an ArrayList, with the top at the list's last
 * element; popping an empty stack returns -1.
 */
package com.chinamobile.ots.videotest.data;

import java.util.ArrayList;

public class BufferStack {
    private ArrayList<Integer> stack;
    public BufferStack(){
        stack = new ArrayList<Integer>();
    }
    public boolean push(int c) {
        stack.add(c);
        return false;
    }

    public int pop() {
        int data = 0;
        if (!isEmpty()) {
            data = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
        } else {
            data = -1;
        }
        return data;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void clear() {
        stack.clear();
    }
}
