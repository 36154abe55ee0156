// Stand-in for Facebook share (com.facebook.share.Sharer): the result type of a share.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
