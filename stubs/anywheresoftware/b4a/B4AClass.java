// Stand-in for the B4A runtime: B4AClass, the base of class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getActivityBA();

    abstract class ImplB4AClass implements B4AClass {
        /** The class instance's own BA, made by its innerInitialize. */
        public BA ba;

        /** The BA of the activity the instance works for: the current activity of its module. */
        public BA getActivityBA() {
            if (ba == null)
                return null;
            BA a = ba.findActivityBA();
            return a != null ? a : ba;
        }
    }
}
