/*
 * An ordered list of XMP path segments, read back by index, with kind constants; toString joins
 * the segments into path text.
 */
package unnamed;

import com.adobe.internal.xmp.impl.xpath.XMPPathSegment;

import java.util.ArrayList;
import java.util.List;

public class SegmentList {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_SIGNED_MIN = Integer.MIN_VALUE;
    /**
     * The list is raw and get casts each element, so only XMPPathSegment instances may be added.
     */
    private List segments = new ArrayList(5);
    public static final int TYPE_0 = 0;
    public static final int TYPE_7 = 1;

    public void add(XMPPathSegment segmentToken) {
        this.segments.add(segmentToken);
    }

    public XMPPathSegment get(int i) {
        return (XMPPathSegment)this.segments.get(i);
    }

    public int size() {
        return this.segments.size();
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        // The loop starts at index 1, so the first segment never appears in the output. A '/' is
        // placed before a following segment only when that segment's kind is 1 or 2, so three
        // segments of kind 1 give "s1/s2" and other kinds attach directly.
        for(int i = 1; i < this.size(); ++i) {
            buffer.append(this.get(i));
            if (i < this.size() - 1) {
                int nextType = this.get(i + 1).getKind();
                if (nextType == 1 || nextType == 2) {
                    buffer.append('/');
                }
            }
        }

        return buffer.toString();
    }
}
