// Stand-in for the AnyThink SDK's placement status: the best ad it holds.
package com.anythink.core.api;

public class ATAdStatusInfo {

    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
