/*
 * Wraps a stream so that skip keeps calling the wrapped stream's skip until the requested count is
 * reached or a call skips nothing.
 */
package com.welnelia.hellomobile;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullSkipInputStream
        extends FilterInputStream
{
    final BrowserActivity activity;

    protected FullSkipInputStream(BrowserActivity browserActivity,
                                  InputStream input)
    {
        super(input);
        activity = browserActivity;
    }
    
    public final long skip(long byteNum) throws IOException
    {
        long hasSkipped = 0;
        while (hasSkipped < byteNum)
        {
            long skip = in.skip(byteNum - hasSkipped);
            // A zero result ends the loop, so fewer bytes than asked can be returned, for example
            // at end of stream; a byteNum of zero or less returns 0.
            if (0 == skip)
            {
                break;
            }
            hasSkipped += skip;
        }
        return hasSkipped;
    }
}
