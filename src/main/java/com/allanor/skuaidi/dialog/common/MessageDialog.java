/*
 * Alias of RejectReasonDialog.AlertDialogBuilder under a general name, with no added behavior.
 */
package com.allanor.skuaidi.dialog.common;

import com.allanor.skuaidi.dialog.RejectReasonDialog;

public class MessageDialog extends RejectReasonDialog.AlertDialogBuilder {
}
