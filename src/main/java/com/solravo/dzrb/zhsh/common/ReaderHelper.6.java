package com.solravo.dzrb.zhsh.common;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that encode local images as JPEG, upload them, and turn the server's fileList
 * into one string map per file. The upload helpers return null when the server does not report
 * success.
 */
public class ReaderHelper {

	/*
	 * 修改用户信息的数据提交
	 */
	public static HashMap<String, String> subModifyUserInfo(
			String registServer, String upLoadServer,
			ArrayList<NameValuePair> modifyUserInfoMap,
			ArrayList<String> filePath, ArrayList<String> fileName,
			String upFlag) {
		HashMap<String, String> result = new HashMap<String, String>();
		// An empty modifyUserInfoMap returns an empty map with no success key, and nothing is
		// sent.
		if (!modifyUserInfoMap.isEmpty()) {
			ArrayList<HashMap<String, String>> otherFlag = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();
			if (filePath != null && filePath.size() > 0) {
				otherFlag = postModifyUserPhoto(upLoadServer, filePath,
						fileName, upFlag, 1024);
				// A null upload result is reported as success false, and the user info is then not
				// submitted.
				if (otherFlag == null) {
					result.put("success", "false");
				} else if (modifyUserInfoMap != null) {
					for (int i = 0; i < otherFlag.size(); i++) {
						String imageUrl = otherFlag.get(i).get("url")
								.toString();
						// One newuserFace pair is appended per uploaded file, in server order, so
						// several photos give repeated keys. This changes the caller's list.
						modifyUserInfoMap.add(new BasicNameValuePair(
								"newuserFace", imageUrl));
					}
					// registServer is joined to "modify" with no separator, so it must already end
					// with one.
					String disServer = registServer + "modify";
					result = httpUtils.httpPostForm(disServer,
							modifyUserInfoMap);
				} else {
					result.put("success", "false");
				}
			} else { // 如果不修改用户头像，直接提交数据
				if (modifyUserInfoMap != null) {
					// An empty newuserFace is sent when there is no photo, so the form always
					// carries the field.
					modifyUserInfoMap.add(new BasicNameValuePair("newuserFace",
							""));
					String disServer = registServer + "modify";
					result = httpUtils.httpPostForm(disServer,
							modifyUserInfoMap);
				} else {
					result.put("success", "false");
				}
			}
		}
		return result;
	}

	/*
	 * 提交用户的反馈照片到服务端
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers2(
			String baoliaoServer, String filePath, Bitmap bitmap,
			String fileName, String upFlag) {
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();
		try {
			HttpUtils httpUtils = new HttpUtils();
			HashMap<String, Object> result = httpUtils.httpPostData2(
					baoliaoServer, "upload", upFlag, new File(filePath),
					fileName);
			if (result.containsKey("success")) {
				// success is compared as the string "true", so a missing or different value gives
				// a null result instead of a list.
				if ("true".equals(result.get("success").toString())) {
					// fileList must be a JSONArray. Each element becomes one flat map of its keys,
					// with values read through optString.
					JSONArray jsonArray = (JSONArray) result.get("fileList");
					int size = jsonArray.length();
					for (int k = 0; k < size; k++) {
						HashMap<String, String> file = new HashMap<String, String>();
						JSONObject jsonObj = new JSONObject(jsonArray.get(k)
								.toString());
						Iterator iter = jsonObj.keys();
						while (iter.hasNext()) {
							String key = iter.next().toString();
							String value = jsonObj.optString(key, "")
									.toString();
							file.put(key, value);
						}
						strResult.add(file);
					}
				} else {
					strResult = null;
				}
			} else {
				strResult = null;
			}
		} catch (Exception e) {
			// Exceptions are swallowed here. The caller then gets whatever strResult held at that
			// moment, which can be an empty or partly filled list rather than null.
			e.getStackTrace();
			e.getMessage();
		}
		return strResult;
	}

	/*
	 * 获取本地图片的大小，根据生成的压缩图片数组，将数组中的图片根据算法压缩后上传到服务端
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
			String baoliaoServer, ArrayList<String> filePath,
			ArrayList<String> fileName, String upFlag, int maxPixel) {
		ArrayList<byte[]> imageBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePath.size(); i++) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath.get(i));
				int bitmapWidth = bitmap.getWidth();
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				int bitmapHeight = bitmap.getHeight();
				float scale = 1;
				// Only the longer side is capped at maxPixel, and the other side keeps the same
				// ratio; a square image takes the height branch. With maxPixel 1024, a 4000x3000
				// photo gets scale 0.256 and becomes 1024x768, and a 3000x4000 photo becomes
				// 768x1024.
				if (bitmapWidth > bitmapHeight) {
					if (maxPixel < bitmapWidth) {
						imageWidth = maxPixel;
						scale = (float) imageWidth / bitmapWidth;
						// intValue truncates toward zero, so a fractional side rounds down; 333
						// scaled by 0.3 gives 99, not 100.
						imageHeight = new Float(bitmapHeight * scale).intValue();
					}
				} else {// 小于或等于
					if (maxPixel < bitmapHeight) {
						imageHeight = maxPixel;
						scale = (float) imageHeight / bitmapHeight;
						imageWidth = new Float(bitmapWidth * scale).intValue();
					}
				}
				// scale stays 1 when the image already fits, so it is not resampled, but it is
				// still re-encoded as JPEG at quality 90.
				if (scale < 1) {
					bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,
							imageHeight, true);
				}
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				imageBytes.add(out.toByteArray());
			} catch (IOException e) {
				// An IOException on any file means no upload happens for this call; the check
				// below turns it into a null result.
				imageBytes = null;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (imageBytes == null) {
			strResult = null;
		} else {
			try {
				HttpUtils httpUtils = new HttpUtils();
				HashMap<String, Object> result = httpUtils.httpPostData3(
						baoliaoServer, "upload", upFlag, imageBytes, fileName);
				if (result.containsKey("success")) {
					if ("true".equals(result.get("success").toString())) {
						JSONArray jsonArray = (JSONArray) result
								.get("fileList");
						int size = jsonArray.length();
						for (int k = 0; k < size; k++) {
							HashMap<String, String> file = new HashMap<String, String>();
							JSONObject jsonObj = new JSONObject(jsonArray.get(
									k).toString());
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.optString(key, "")
										.toString();
								Log.i("ReaderHelper", "postBLOthers===key==="
										+ key + ",value===" + value);
								file.put(key, value);
							}
							strResult.add(file);
						}
					} else {
						strResult = null;
					}
				} else {
					strResult = null;
				}
			} catch (Exception e) {
				// As above, a failure during upload or parsing returns the list built so far, not
				// null.
				e.getStackTrace();
				e.getMessage();
			}
		}
		return strResult;
	}

	/*
	 * 压缩图片
	 * 
	 * @param siteId [地区ID]
	 * 
	 * @param maxPixel [最大压缩像素]
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
			String baoliaoServer, ArrayList<String> filePath,
			ArrayList<String> fileName, String upFlag, String siteId,
			int maxPixel) {
		ArrayList<byte[]> imageBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePath.size(); i++) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath.get(i));
				int bitmapWidth = bitmap.getWidth();
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				int bitmapHeight = bitmap.getHeight();
				float scale = 1;
				if (bitmapWidth > bitmapHeight) {
					if (maxPixel < bitmapWidth) {
						imageWidth = maxPixel;
						scale = (float) imageWidth / bitmapWidth;
						imageHeight = new Float(bitmapHeight * scale).intValue();
					}
				} else {// 小于或等于
					if (maxPixel < bitmapHeight) {
						imageHeight = maxPixel;
						scale = (float) imageHeight / bitmapHeight;
						imageWidth = new Float(bitmapWidth * scale).intValue();
					}
				}
				if (scale < 1) {
					bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,
							imageHeight, true);
				}
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				imageBytes.add(out.toByteArray());
			} catch (IOException e) {
				imageBytes = null;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (imageBytes == null) {
			strResult = null;
		} else {
			try {
				HttpUtils httpUtils = new HttpUtils();
				// This overload does the same steps as the previous one and differs only by
				// passing siteId to the upload.
				HashMap<String, Object> result = httpUtils.httpPostData3(
						baoliaoServer, "upload", upFlag, siteId, imageBytes,
						fileName);
				if (result.containsKey("success")) {
					if ("true".equals(result.get("success").toString())) {
						JSONArray jsonArray = (JSONArray) result
								.get("fileList");
						int size = jsonArray.length();
						for (int k = 0; k < size; k++) {
							HashMap<String, String> file = new HashMap<String, String>();
							JSONObject jsonObj = new JSONObject(jsonArray.get(
									k).toString());
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.optString(key, "")
										.toString();
								Log.i("ReaderHelper", "postBLOthers===key==="
										+ key + ",value===" + value);
								file.put(key, value);
							}
							strResult.add(file);
						}
					} else {
						strResult = null;
					}
				} else {
					strResult = null;
				}
			} catch (Exception e) {
				e.getStackTrace();
				e.getMessage();
			}
		}
		return strResult;
	}

	/*
	 * 图片上传，并且可返回json值
	 * 
	 * @param fileType [文件类型]
	 * 
	 * @param upateHandle [如果有处理UI线程通知，传入]
	 * 
	 * @param baoliaoServer [上传文件服务器地址]
	 * 
	 * @param filePath[上传的文件路径]
	 * 
	 * @param fileName[上传到服务器的文件名]
	 * 
	 * @param upFlag[上传标记]
	 * 
	 * @param siteId[地区服务器ID]
	 * 
	 * @param maxPixel[压缩的最大像素长度]
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
			String fileType, Handler upateHandle, String baoliaoServer,
			ArrayList<String> filePath, ArrayList<String> fileName,
			String upFlag, String siteId, int maxPixel) {
		ArrayList<byte[]> imageBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePath.size(); i++) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath.get(i));
				int bitmapWidth = bitmap.getWidth();
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				int bitmapHeight = bitmap.getHeight();
				float scale = 1;
				if (bitmapWidth > bitmapHeight) {
					if (maxPixel < bitmapWidth) {
						imageWidth = maxPixel;
						scale = (float) imageWidth / bitmapWidth;
						imageHeight = new Float(bitmapHeight * scale).intValue();
					}
				} else {// 小于或等于
					if (maxPixel < bitmapHeight) {
						imageHeight = maxPixel;
						scale = (float) imageHeight / bitmapHeight;
						imageWidth = new Float(bitmapWidth * scale).intValue();
					}
				}
				if (scale < 1) {
					bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,
							imageHeight, true);
				}
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				imageBytes.add(out.toByteArray());
			} catch (IOException e) {
				imageBytes = null;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (imageBytes == null) {
			strResult = null;
		} else {
			try {
				HttpUtils httpUtils = new HttpUtils();
				// The steps are the same as in the siteId overload; fileType and upateHandle are
				// only handed on to the upload call.
				HashMap<String, Object> result = httpUtils.httpPostData3(
						fileType, upateHandle, baoliaoServer, "upload", upFlag,
						siteId, imageBytes, fileName);
				if (result.containsKey("success")) {
					if ("true".equals(result.get("success").toString())) {
						JSONArray jsonArray = (JSONArray) result
								.get("fileList");
						int size = jsonArray.length();
						for (int k = 0; k < size; k++) {
							HashMap<String, String> file = new HashMap<String, String>();
							JSONObject jsonObj = new JSONObject(jsonArray.get(
									k).toString());
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.optString(key, "")
										.toString();
								Log.i("ReaderHelper", "postBLOthers===key==="
										+ key + ",value===" + value);
								file.put(key, value);
							}
							strResult.add(file);
						}
					} else {
						strResult = null;
					}
				} else {
					strResult = null;
				}
			} catch (Exception e) {
				e.getStackTrace();
				e.getMessage();
			}
		}
		return strResult;
	}

	/*
	 * 按照片方向旋转本地图片后上传，用于修改用户头像
	 */
	public static ArrayList<HashMap<String, String>> postModifyUserPhoto(
			String baoliaoServer, ArrayList<String> filePath,
			ArrayList<String> fileName, String upFlag, int maxPixel) {
		ArrayList<byte[]> imageBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < filePath.size(); i++) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath.get(i));
				ExifInterface exif = null;
				try {
					// An unreadable EXIF block is not fatal; the image is then uploaded without
					// rotation.
					exif = new ExifInterface(filePath.get(i));
				} catch (Exception ex) {
					ex.printStackTrace();
					exif = null;
				}
				int digree = 0;
				if (exif != null) {
					// 读取图片中相机方向信息
					int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					// Only the three plain rotations are handled; mirrored orientations and a
					// missing tag leave digree at 0. BitmapFactory does not apply the EXIF tag
					// itself, so without this rotation a camera photo is uploaded sideways.
					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						digree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						digree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						digree = 270;
						break;
					default:
						digree = 0;
						break;
					}
				}
				if (digree != 0) {
					// 旋转图片
					Matrix m = new Matrix();
					m.postRotate(digree);
					// A 90 or 270 degree rotation swaps the width and height of the result.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
				}
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				imageBytes.add(out.toByteArray());
			} catch (IOException e) {
				imageBytes = null;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (imageBytes == null) {
			strResult = null;
		} else {
			try {
				HttpUtils httpUtils = new HttpUtils();
				HashMap<String, Object> result = httpUtils.httpPostData3(
						baoliaoServer, "upload", upFlag, imageBytes, fileName);
				if (result.containsKey("success")) {
					if ("true".equals(result.get("success").toString())) {
						JSONArray jsonArray = (JSONArray) result
								.get("fileList");
						int size = jsonArray.length();
						for (int k = 0; k < size; k++) {
							HashMap<String, String> file = new HashMap<String, String>();
							JSONObject jsonObj = new JSONObject(jsonArray.get(
									k).toString());
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.optString(key, "")
										.toString();
								Log.i("ReaderHelper", "postBLOthers===key==="
										+ key + ",value===" + value);
								file.put(key, value);
							}
							strResult.add(file);
						}
					} else {
						strResult = null;
					}
				} else {
					strResult = null;
				}
			} catch (Exception e) {
				e.getStackTrace();
				e.getMessage();
			}
		}
		return strResult;
	}

}
