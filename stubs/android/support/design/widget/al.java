// Stand-in for the design library's tab selection listener (obfuscated name kept): called by
// TabLayout with the selected tab.
package android.support.design.widget;

public interface al {
    void a(ap tab);
}
