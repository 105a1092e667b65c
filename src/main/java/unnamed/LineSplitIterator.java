/*
 * Lazily splits a character sequence into lines, treating "\n", "\r" and "\r\n" as breaks and
 * leaving them out of the returned strings. hasNext finds the next break and caches where the line
 * ends and how long its separator is; next returns that slice and moves nextStart past the
 * separator.
 */
package unnamed;

import java.util.Iterator;

public final class LineSplitIterator implements Iterator, MappedMarker {
    public final CharSequence input;
    public int lineEnd;
    public int nextStart;
    /**
     * Length of the separator after the cached line: 1 or 2, or -1 when the line ran to the end of
     * input, which makes the following hasNext report no more lines.
     */
    public int separatorLength;
    // 0 = next line not computed yet, 1 = next line ready, 2 = no more lines
    public int state;

    public LineSplitIterator(CharSequence charSequence) {
        charSequence.getClass();
        this.input = charSequence;
    }

    @Override
    public final boolean hasNext() {
        int state = this.state;
        if (state != 0) {
            return state == 1;
        }
        int separator = 2;
        if (this.separatorLength < 0) {
            this.state = 2;
            return false;
        }
        CharSequence charSequence = this.input;
        int lineEnd = charSequence.length();
        int length = charSequence.length();
        int j = this.nextStart;
        while (true) {
            if (j >= length) {
                // No line break left: the rest is the last line.
                separator = -1;
                break;
            }
            char c = charSequence.charAt(j);
            if (c != '\n' && c != '\r') {
                j++;
                continue;
            }
            int cr;
            // Only a '\r' directly followed by '\n' keeps length 2; e.g. "a\r\nb" yields "a" then
            // "b", while "a\n" yields "a" then an empty last line.
            if (c != '\r' || (cr = j + 1) >= charSequence.length() || charSequence.charAt(cr) != '\n') {
                separator = 1;
            }
            lineEnd = j;
            break;
        }
        this.state = 1;
        this.separatorLength = separator;
        this.lineEnd = lineEnd;
        return true;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            int end = this.lineEnd;
            int start = this.nextStart;
            this.nextStart = this.separatorLength + end;
            return this.input.subSequence(start, end).toString();
        }
        Failures.noSuchElement();
        return null;
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
