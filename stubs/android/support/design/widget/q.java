// Stand-in for the design library's navigation item listener (obfuscated name kept): called by
// NavigationView with the tapped menu item.
package android.support.design.widget;

import android.view.MenuItem;

public interface q {
    boolean a(MenuItem menuItem);
}
