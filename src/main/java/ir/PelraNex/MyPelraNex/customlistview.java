package ir.PelraNex.MyPelraNex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Vertical list of item panels, each with a value. The designer places it on a placeholder view,
 * which becomes mBase; the items sit one below the other in a ScrollView that fills mBase.
 */
public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.PelraNex.MyPelraNex.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
             
            }
        if (BA.isShellModeRuntimeCheck(ba)) 
            this.getClass().getMethod("_class_globals", ir.PelraNex.MyPelraNex.customlistview.class).invoke(this, (Object) null);
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _mbase = null;
public Object _mcallback = null;
public String _meventname = "";
public ScrollView _sv = null;
public LinearLayout _items = null;
public List _values = null;
public main _main = null;
public home _home = null;
public asanbaz _asanbaz = null;
public kaycar _kaycar = null;
public setting _setting = null;
public starter _starter = null;
public bluetooth_connect _bluetooth_connect = null;
public launch _launch = null;
/**
 * Appends _pnl as the last item, at the height it was laid out with, and keeps _value for it.
 */
public String  _add(B4XViewWrapper _pnl,Object _value) throws Exception{
View _v = (View) _pnl.getObject();
ViewGroup.LayoutParams _lp = _v.getLayoutParams();
int _height = (_lp == null || _lp.height < 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : _lp.height;
_items.addView(_v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _height));
_values.Add(_value);
return "";
}
public B4XViewWrapper  _asview() throws Exception{
return _mbase;
}
public String  _class_globals() throws Exception{
_mbase = new B4XViewWrapper();
_mcallback = new Object();
_meventname = "";
_values = new List();
return "";
}
public String  _clear() throws Exception{
_items.removeAllViews();
_values.Clear();
return "";
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
// _base is the placeholder panel of the layout. The list fills it.
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), ((AbsObjectWrapper<?>) _base).getObject());
_sv = new ScrollView(ba.context);
_items = new LinearLayout(ba.context);
_items.setOrientation(LinearLayout.VERTICAL);
_sv.addView(_items, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
((ViewGroup) _mbase.getObject()).addView(_sv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
return "";
}
/**
 * The index of the item that holds _v (an item panel or any view inside one), or -1 when _v is in
 * no item.
 */
public int  _getitemfromview(B4XViewWrapper _v) throws Exception{
View _view = (View) _v.getObject();
while (_view.getParent() != _items) {
if (!(_view.getParent() instanceof View)) { 
return -1;
 };
_view = (View) _view.getParent();
 }
return _items.indexOfChild(_view);
}
public Object  _getvalue(int _index) throws Exception{
return _values.Get(_index);
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
_values.Initialize();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
