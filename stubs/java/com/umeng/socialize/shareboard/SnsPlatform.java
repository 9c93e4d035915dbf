// Stand-in for the Umeng share SDK's SnsPlatform: the share-board entry handed to ShareBoardlistener.onclick.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
