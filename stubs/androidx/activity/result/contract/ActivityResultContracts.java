// Stand-in for androidx.activity.result.contract.ActivityResultContracts: StartActivityForResult takes an Intent and gives an ActivityResult.
package androidx.activity.result.contract;

public final class ActivityResultContracts {
    public static final class StartActivityForResult {
    }
}
