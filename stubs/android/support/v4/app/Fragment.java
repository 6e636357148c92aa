// Stand-in for the support library's Fragment (android.support.v4.app.Fragment): the app's
// fragments run as framework fragments, which hold every member they call.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
