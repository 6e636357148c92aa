// Stand-in for the design library's tab (obfuscated name kept): d is the tab's position.
package android.support.design.widget;

public class ap {
    public int d;

    ap(int position) {
        this.d = position;
    }
}
