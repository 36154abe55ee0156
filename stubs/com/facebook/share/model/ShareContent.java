// Stand-in for Facebook share (com.facebook.share.model.ShareContent): common type of what is shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
