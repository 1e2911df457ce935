/*
 * Inflates one invite row and keeps references to its avatar, its three text fields and its invite
 * button, so presenters can fill them without looking them up again.
 */
package app.invite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.saturn.R;

import app.ui.framework.mvp.ItemView;

public class InviteItemHolder implements ItemView {

    public View itemView;
    public CallalinCircleImageView avatarView;
    public TextView nameView;
    public TextView identityView;
    public TextView descView;
    public TextView inviteButton;

    public InviteItemHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the list attaches the row itself; passing parent still
        // lets the layout's own layout params apply.
        this.itemView = inflater.inflate(R.layout.saturn__invite_list_item_view, parent, false);
        this.avatarView = this.itemView.findViewById(R.id.invite_user_avatar);
        this.nameView = this.itemView.findViewById(R.id.tv_user_name);
        this.identityView = this.itemView.findViewById(R.id.tv_user_identity);
        this.descView = this.itemView.findViewById(R.id.tv_user_desc);
        this.inviteButton = this.itemView.findViewById(R.id.tv_invite);
    }

    @Override
    public View getView() {
        // Returns the inflated root, which presenters use for row clicks and as a source of a
        // context.
        return itemView;
    }


}
