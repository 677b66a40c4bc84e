/*
 * Reads characters from an in-memory String, tracking a current index and a saved mark index that
 * mark and reset move between. Each read, mark, reset and skip runs under the Reader's lock. close
 * drops the string, so later read, mark, reset and ready calls throw "stream closed".
 */
package com.telvarix.apex.util;

import java.io.IOException;
import java.io.Reader;

/**
 * A Reader over a String, with mark/reset support.
 *
 */
public class StringReader extends Reader {
	
    private String mString;
    private int mLen;
    private int mIndex = 0;
    /**
     * Starts at 0, so a reset with no earlier mark rewinds to the start of the string.
     */
    private int mMark;
    
    public StringReader(String inString)
    {
	    mString = inString;
    	mLen = inString.length();
    }
    
	@Override
	public void close() throws IOException {
        synchronized (lock) {
        	mString = null;
        }
	}

	@Override
	public void mark(int inReadAheadLimit) throws IOException {
        synchronized (lock) {
            if (mString == null) {
                throw new IOException("stream closed");
            }
            // The read-ahead limit is ignored: the whole string stays in memory, so any marked
            // position can always be returned to.
            mMark = mIndex;
        }
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public int read() throws IOException {
        synchronized (lock) {
            if (mString == null) {
                throw new IOException("stream closed");
            }
            // Returns the char widened to an int (0 to 65535), or -1 once every char has been
            // read, then advances one position.
            return mIndex >= mLen ? -1 : mString.charAt(mIndex++);
        }

	}

	@Override
	public int read(char[] inBuffer, int inOffset, int inLength) throws IOException {
        synchronized (lock) {
        	if (mString == null)
        		throw new IOException("stream closed");
        	
        	if (inOffset < 0 || inLength < 0 || (inOffset + inLength) > inBuffer.length)
        		throw new ArrayIndexOutOfBoundsException();
            
        	int numChars;
        	if (mIndex >= mLen)
        		numChars = -1;
        	else 
        	{
        		// Copies at most inLength chars and fewer near the end: with mLen 10, mIndex 8 and
        		// inLength 5, lastChar is 10, so 2 chars are copied and 2 is returned.
        		int lastChar = Math.min(mLen, mIndex + inLength);
        		mString.getChars(mIndex, lastChar, inBuffer, inOffset);
        		numChars = lastChar - mIndex;
        		mIndex = lastChar;
        	}
            return numChars;
        }

	}

	@Override
	public boolean ready() throws IOException {
        if (mString == null)
        {
            throw new IOException("stream closed");
        }
        return true;
	}

	@Override
	public void reset() throws IOException {
        synchronized (lock) {
            if (mString == null) {
                throw new IOException("stream closed");
            }
            mIndex = mMark;
        }

	}

	@Override
	public long skip(long inNum) throws IOException {
        synchronized (lock) {
        	// A negative count skips nothing, and the count is capped at what remains: with 3
        	// chars left and inNum 10, it skips 3 and returns 3.
        	long skipped = Math.min(mLen - mIndex, inNum < 0 ? 0 : inNum);
        	mIndex += (int)skipped;
        	return skipped;
        }
	}

}
