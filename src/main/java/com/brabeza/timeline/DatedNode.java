/*
 * Links tasks into a singly linked chain and orders two nodes by the Date held in each task's
 * attribute 2. compareByDate returns -1, 1 or 0, and treats a null argument as equal. Any
 * exception while reading either attribute is rethrown as a ClassCastException carrying the
 * class's static message string.
 */
package com.brabeza.timeline;

import java.util.Date;

/**
 * Node of a single-linked list of tasks, compared by date
 */
public class DatedNode
    {
    com.brabeza.Task data = null;
    DatedNode next = null;  // next pointer

    public DatedNode(com.brabeza.Task data)
        {
        this.data = data;
        next = null;
        }

    public DatedNode getNext()
        {
        return next;
        }

    public void setNext(DatedNode node)
        {
        next = node;
        }

    public com.brabeza.Task getData()
        {
        return data;
        }

    /**
     * Example: when this node's date is earlier than the argument's, the result is -1. A later
     * date gives 1, and the same instant, neither before nor after, gives 0.
     */
    public int compareByDate(DatedNode node)
        {
        if (node != null)
            {
            com.brabeza.Task foundT = this.getData();
            com.brabeza.Task passedT = node.getData();
            Date foundDate;
            Date passedDate;
            // Both tasks must hold a Date at attribute index 2; another type there, or a node
            // without a task, ends in the ClassCastException below.
            try
                {
                foundDate = (Date)foundT.getAttribute(2);
                passedDate = (Date)passedT.getAttribute(2);
                } catch (Exception e)
                {
                throw new ClassCastException(s);
                }
            // A null Date returned by either task passes the cast but throws NullPointerException
            // here, outside the try.
            if (foundDate.before(passedDate))
                {
                return -1;
                }
            else if (foundDate.after(passedDate))
                {
                return 1;
                }
            }
        return 0; // equal
        }

    /**
     * Message text for the ClassCastException, assigned once by the static block below.
     */
    private static final String s;
    static
        {
        // Each char is XORed with one of five keys picked by its index modulo 5, then the result
        // is interned.
        char[] f = "".toCharArray();
        int i = 0;
        while (i < f.length)
            {
            switch (i % 5)
                {
                case 0:
                    f[i] = (char)(f[i] ^ (char)85);
                    break;

                case 1:
                    f[i] = (char)(f[i] ^ (char)40);
                    break;

                case 2:
                    f[i] = (char)(f[i] ^ (char)109);
                    break;

                case 3:
                    f[i] = (char)(f[i] ^ (char)77);
                    break;

                default:
                    f[i] = (char)(f[i] ^ (char)103);
                    break;
                }
            i++;
            }
        while (i < f.length);
        s = (new String(f)).intern();
        }
    }
