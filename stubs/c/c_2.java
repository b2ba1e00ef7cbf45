// Stand-in for androidx's StartActivityForResult contract under the name the app calls: the input is an Intent, the output an ActivityResult.
package c;

public class c_2 {
}
