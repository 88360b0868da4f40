// Stand-in for the AppCompat library (de.amberhome): ACButton, a Button with the runtime's button members.
package de.amberhome.objects.appcompat;

import anywheresoftware.b4a.objects.ButtonWrapper;

public class ACButtonWrapper extends ButtonWrapper {
}
