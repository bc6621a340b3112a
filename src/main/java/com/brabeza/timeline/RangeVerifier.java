/*
 * Swing input verifier for a JTextField that accepts an empty field or an integer from min to max
 * inclusive. A number outside the range is replaced in the field by the nearer bound, and a
 * localized warning naming the range is logged. Text that is not an integer logs a different
 * localized warning. Both failures return false, which under InputVerifier's default handling
 * keeps focus in the field.
 */
package com.brabeza.timeline;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class RangeVerifier extends InputVerifier
    {
    int min, max;

    public RangeVerifier(int min, int max)
        {
        this.min = min;
        this.max = max;
        }

    public boolean verify(JComponent input)
        {
        // Any component other than a JTextField throws ClassCastException here.
        JTextField tf = (JTextField)input;
        String value = tf.getText();
        if (value.length() == 0)
            return true;
        else
            try
                {
                int iv = Integer.parseInt(value);
                if (iv < min || iv > max)
                    {
                    StringBuffer b = new StringBuffer(Messages.localize(s[1]));
                    b.append(min);
                    b.append(" - ");
                    b.append(max);
                    // Example: with min 1 and max 12, "15" becomes "12" and "-3" becomes "1", and
                    // the log shows the localized prefix followed by "1 - 12".
                    tf.setText(Integer.toString(iv < min ? min : max));
                    Logger.warn(b.toString());
                    return false;
                    }
                return true;
                } catch (NumberFormatException e)
                {
                Logger.warn(Messages.localize(s[0]));
                return false;
                }
        }

    /**
     * Message keys passed to Messages.localize: index 0 for unparsable text, index 1 for the range
     * prefix.
     */
    private static final String[] s;
    static
        {
        String[] ss = new String[2];
        char f[] = "".toCharArray();
        int i = 0;
        while (i < f.length)
            {
            switch (i % 5)
                {
                case 0:
                    f[i] = (char)(f[i] ^ (char)12);
                    break;

                case 1:
                    f[i] = (char)(f[i] ^ (char)100);
                    break;

                case 2:
                    f[i] = (char)(f[i] ^ (char)103);
                    break;

                case 3:
                    f[i] = (char)(f[i] ^ (char)2);
                    break;

                default:
                    f[i] = (char)(f[i] ^ (char)67);
                    break;
                }
            i++;
            }
        ss[0] = "number.invalid";

        char[] f2 = "".toCharArray();
        i = 0;
        while (i < f2.length)
            {
            switch (i % 5)
                {
                case 0:
                    f2[i] = (char)(f2[i] ^ (char)12);
                    break;

                case 1:
                    f2[i] = (char)(f2[i] ^ (char)100);
                    break;

                case 2:
                    f2[i] = (char)(f2[i] ^ (char)103);
                    break;

                case 3:
                    f2[i] = (char)(f2[i] ^ (char)2);
                    break;

                default:
                    f2[i] = (char)(f2[i] ^ (char)67);
                    break;
                }
            i++;
            }
        ss[1] = "number.range";

        s = ss;
        }
    }
