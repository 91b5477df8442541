package com.mitenor.student.utils;

/**
 * 裁剪图片的参数，由 {@link CropCallback#getCropParams()} 提供
 */
public class CropParams {
}
