/*
 * Request codes that PictureSelectorBottomSheet passes to startActivityForResult and matches in
 * onActivityResult.
 */
package com.pellavex.dralafen.dialog

const val REQUEST_CODE_CHOICE_FROM_ALBUM = 0x2C

const val REQUEST_CODE_CROP_PHOTO = 0x37

const val REQUEST_CODE_TAKE_PHOTO = 0x21
