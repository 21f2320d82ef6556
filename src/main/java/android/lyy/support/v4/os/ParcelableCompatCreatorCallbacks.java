/*
 * Callbacks for creating objects from a parcel with a class loader, and typed arrays.
 */
package android.lyy.support.v4.os;

import android.os.Parcel;

public interface ParcelableCompatCreatorCallbacks<T> {
	public T createFromParcel(Parcel in, ClassLoader loader);
	public T[] newArray(int size);	
}
