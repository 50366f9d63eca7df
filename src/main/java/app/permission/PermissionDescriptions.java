/*
 * Fixed Chinese description texts for runtime permissions, plus a public static map from Android
 * permission names to those texts. The map is filled once when the class loads. It is a plain
 * mutable HashMap, so lookups return null for any permission not put in it, and any caller can
 * change its entries.
 */
package app.permission;

import android.Manifest;
import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * 各权限的说明文案。
 */
@SuppressLint({"InlinedApi"})
public class PermissionDescriptions {
   // 定义各权限的描述文案常量
   public static final String CAMERA_DESCRIPTION = "相机权限：用于扫描快递面单，手动拍摄底单等";
   public static final String STORAGE_WRITE_DESCRIPTION = "存储权限：用于临时保存单号数据、分享二维码等";
   // Reading storage uses the photo-album wording, which is separate from the text for writing
   // storage.
   public static final String STORAGE_READ_DESCRIPTION = "存储权限：用于访问相册，上传头像、上传认证材料照片以进行身份认证";
   public static final String CALL_PHONE_DESCRIPTION = "电话权限：用于根据录入的号码或应用内点击客户手机号进行通话";
   public static final String LOCATION_DESCRIPTION = "定位权限：用于获取驿站位置、获取定位模版、检索打印设备等";
   public static final String CONTACTS_DESCRIPTION = "通讯录权限：用于快速填写客户信息";
   public static final String RECORD_AUDIO_DESCRIPTION = "麦克风权限：用于语音录入手机号码、虚拟号等面单数据";
   public static final String IMAGE_READ_DESCRIPTION = "图片访问权限：用于访问相册，上传头像、上传认证材料照片以进行身份认证";

   // 权限与描述的映射表
   public static final Map<String, String> PERMISSION_DESCRIPTIONS = new HashMap<>();

   // 静态初始化权限描述
   static {
      // 相机相关权限
      PERMISSION_DESCRIPTIONS.put(Manifest.permission.CAMERA, CAMERA_DESCRIPTION);

      // 存储相关权限
      PERMISSION_DESCRIPTIONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_WRITE_DESCRIPTION);
      // Read and write storage map to different texts, so a request for both yields two distinct
      // lines.
      PERMISSION_DESCRIPTIONS.put(Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE_READ_DESCRIPTION);

      // 通讯权限
      PERMISSION_DESCRIPTIONS.put(Manifest.permission.CALL_PHONE, CALL_PHONE_DESCRIPTION);

      // 定位相关权限
      PERMISSION_DESCRIPTIONS.put(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_DESCRIPTION);

      // Coarse location reuses the fine location text, so a request for both produces the same
      // text twice.
      PERMISSION_DESCRIPTIONS.put(Manifest.permission.ACCESS_COARSE_LOCATION, LOCATION_DESCRIPTION);

      // 联系人相关权限
      PERMISSION_DESCRIPTIONS.put(Manifest.permission.READ_CONTACTS, CONTACTS_DESCRIPTION);

      // 录音相关权限
      PERMISSION_DESCRIPTIONS.put(Manifest.permission.RECORD_AUDIO, RECORD_AUDIO_DESCRIPTION);
   }

}
