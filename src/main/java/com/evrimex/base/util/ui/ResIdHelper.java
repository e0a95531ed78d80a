/*
 * Looks up resource ids by name at runtime in the package of a stored Context, so callers can
 * refer to layouts, views, styles and other resources without compile-time R constants. One shared
 * instance is created by the nested holder class and returned by get(). init must be called with a
 * Context before any lookup, because every lookup reads the Context through the weak reference.
 * Each typed lookup hands the name and a type string to Resources.getIdentifier, which returns 0
 * when no resource of that name and type exists.
 */
package com.evrimex.base.util.ui;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ResIdHelper
{

    /**
     * Held weakly so this helper does not keep the Context alive; lookups need the referenced
     * Context to still be reachable.
     */
    private       WeakReference<Context> mCtxRef;

    public static ResIdHelper get()
    {
        return SingleTon.instance;
    }

    public int getAnimId(String name)
    {
        return mCtxRef.get().getResources().getIdentifier(name,
                "anim", mCtxRef.get().getPackageName());
    }

    public int getColorId(String name)
    {
        return mCtxRef.get().getResources().getIdentifier(name,
                "color", mCtxRef.get().getPackageName());
    }

    public int getDrawableId(String name)
    {
        return mCtxRef.get().getResources().getIdentifier(name,
                "drawable", mCtxRef.get().getPackageName());
    }

    public int getId(String name)
    {
        return mCtxRef.get().getResources().getIdentifier(name,
                "id", mCtxRef.get().getPackageName());
    }

    public int getLayoutId(String name)
    {
        return mCtxRef.get().getResources().getIdentifier(name,
                "layout", mCtxRef.get().getPackageName());
    }

    public int getStringId(String name)
    {
        return mCtxRef.get().getResources().getIdentifier(name,
                "string", mCtxRef.get().getPackageName());
    }

    public int getStyleId(String name)
    {
        return mCtxRef.get().getResources().getIdentifier(name,
                "style", mCtxRef.get().getPackageName());
    }

    /**
     * styleable 不在运行时资源表里，从 R.styleable 读取（int[] 或 Integer），找不到时为 0
     */
    public Object getStyleableId(String name)
    {
        try
        {
            // Loads the nested styleable class of the package's R by reflection and reads the
            // static field with this name, which is why get is passed null.
            return Class.forName(mCtxRef.get().getPackageName() + ".R$styleable").getField(name).get(null);
        }
        catch (ReflectiveOperationException e)
        {
            return 0;
        }
    }

    public void init(Context context)
    {
        this.mCtxRef = new WeakReference<>(context);
    }

    public static final class SingleTon
    {

        /**
         * Built when the holder class is first initialized, which happens on the first call to
         * get().
         */
        private static final ResIdHelper instance = new ResIdHelper();

        private SingleTon()
        {
        }
    }


}
