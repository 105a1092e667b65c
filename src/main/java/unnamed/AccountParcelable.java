/*
 * Carries an account, an optional accessor binder and two default-account flags across a Parcel.
 * writeToParcel lays the five fields out under numbered ids inside one enclosing block. equals
 * compares the account first, then the accessors, after turning each binder into an interface
 * object. All fields are final, so an instance is fixed once it is built.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<AccountParcelable> CREATOR = new IndexedParcelableCreator(19);
    public final int version;
    /**
     * May be null: then field 2 is not written to the parcel, and equals treats the accessor as a
     * null interface.
     */
    public final IBinder accountAccessorBinder;
    public final AccountInfo account;
    public final boolean allowDefault;
    public final boolean saveDefault;

    public AccountParcelable(int version, IBinder accountAccessorBinder, AccountInfo account, boolean allowDefault, boolean saveDefault) {
        this.version = version;
        this.accountAccessorBinder = accountAccessorBinder;
        this.account = account;
        this.allowDefault = allowDefault;
        this.saveDefault = saveDefault;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountParcelable)) {
            return false;
        }
        AccountParcelable accountParcelable = (AccountParcelable) obj;
        // The account is compared first, so a null account here throws NullPointerException
        // instead of returning false.
        if (!this.account.equals(accountParcelable.account)) {
            return false;
        }
        IAccountAccessor asInterface;
        if (this.accountAccessorBinder == null) {
            asInterface = null;
        } else {
            IBinder iBinder = this.accountAccessorBinder;
            int i = AccountAccessorStub.marker;
            // A binder from this process yields its own local interface; otherwise a proxy is
            // wrapped around the raw binder. Either way, both sides of the comparison end up as
            // interface objects rather than raw binders.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (!(queryLocalInterface instanceof IAccountAccessor)) {
                asInterface = new BinderInterfaceProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            } else {
                asInterface = ((IAccountAccessor) queryLocalInterface);
            }
        }
        IAccountAccessor otherInterface = null;
        if (accountParcelable.accountAccessorBinder != null) {
            IBinder otherBinder = accountParcelable.accountAccessorBinder;
            int i = AccountAccessorStub.marker;
            IInterface otherLocalInterface = otherBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (!(otherLocalInterface instanceof IAccountAccessor)) {
                otherInterface = new BinderInterfaceProxy(otherBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            } else {
                otherInterface = ((IAccountAccessor) otherLocalInterface);
            }
        }
        return Equality.isEqual(asInterface, otherInterface);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned start position goes to endHeader at the end, so fields 1 to 5 are closed as
        // one block.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // Each int field gets a header with its id and size 4, the byte width of the int that
        // follows. The booleans are sent the same way, as 1 or 0.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        // Field 2 is left out entirely when there is no binder, so its absence, not a null marker,
        // signals a missing accessor.
        if (this.accountAccessorBinder != null) {
            int binderStart = ParcelWriter.beginHeader(parcel, 2);
            parcel.writeStrongBinder(this.accountAccessorBinder);
            ParcelWriter.endHeader(parcel, binderStart);
        }
        ParcelWriter.writeParcelable(parcel, 3, this.account, i);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.allowDefault ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.saveDefault ? 1 : 0);
        ParcelWriter.endHeader(parcel, start);
    }
}
