/*
 * Keeps a doubly linked list whose head is always the newest node. add returns the node so that
 * remove can later unlink it in constant time, while removeLast pops from the head. A linked flag
 * marks detached nodes, so removing one twice leaves count unchanged.
 */
package io.gallero.sdk.dispose;

public class ReferenceList<T> {

    public static class Node<T> {
        private final T value;
        /**
         * Starts true and is cleared each time a node is detached.
         */
        public boolean linked = true;
        public Node<T> previous;
        public Node<T> next;

        public Node(T value) {
            this.value = value;
        }

        public T value() {
            return this.value;
        }

        @Override
        public String toString() {
            return "Node: " + value;
        }
    }

    private Node<T> head;

    private int count;

    public int size() {
        return count;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public Node<T> add(T data) {
        Node<T> node = new Node<>(data);
        count += 1;
        Node<T> temp;
        // Prepends the node: the old head becomes its next, so walking next runs from newest to
        // oldest.
        if ((temp = head) != null) {
            node.next = temp;
            temp.previous = node;
        }
        head = node;
        return node;
    }

    // Unlinks and returns the most recently added node (the head).
    public Node<T> removeLast() {
        Node<T> node;
        if ((node = head) == null) {
            return null;
        }
        count -= 1;
        Node<T> temp;
        if ((temp = node.next) != null) {
            temp.previous = null;
        }
        head = temp;
        node.previous = null;
        node.next = null;
        node.linked = false;
        return node;
    }


    public void remove(Node<T> node) {
        // Stops a second removal, for example after removeLast already popped this node, from
        // decrementing count again.
        if (!node.linked) return;
        count -= 1;
        Node<T> temp;
        // A null previous means this node is the head, so head moves to its successor.
        if ((temp = node.previous) == null) {
            head = node.next;
            if (head != null) {
                head.previous = null;
            }
        } else {
            temp.next = node.next;
            if ((temp = node.next) != null) {
                temp.previous = node.previous;
            }
        }
        node.previous = null;
        node.next = null;
        node.linked = false;
    }


}
