/*
 * Reads and writes a FlatBuffers table with a single float in field slot 0 whose default is 0.0.
 * Vector gives indexed access to arrays of these tables.
 */
package com.brirotro.sdk.model.proto.flatbuffer.v2;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class FBS_Float extends Table {
  /**
   * Throws NoSuchMethodError when the FlatBuffers runtime on the classpath lacks this Constants
   * method.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_25_2_10(); }
  public static FBS_Float getRootAsFBS_Float(ByteBuffer _bb) { return getRootAsFBS_Float(_bb, new FBS_Float()); }
  /**
   * Switches the caller's buffer to little-endian, then reads the 4-byte root offset at its
   * position; for example, position 0 holding 12 puts the table at byte 12.
   */
  public static FBS_Float getRootAsFBS_Float(ByteBuffer _bb, FBS_Float obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBS_Float __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Vtable offset 4 is field 0. A lookup result of zero means the field was never written, so the
   * default 0.0f is returned.
   */
  public float value() { int o = __offset(4); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }

  public static int createFBS_Float(FlatBufferBuilder builder,
      float value) {
    builder.startTable(1);
    FBS_Float.addValue(builder, value);
    return FBS_Float.endFBS_Float(builder);
  }

  public static void startFBS_Float(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * A value equal to the 0.0 default is left out of the buffer unless the builder forces defaults;
   * reads still return 0.0f.
   */
  public static void addValue(FlatBufferBuilder builder, float value) { builder.addFloat(0, value, 0.0); }
  public static int endFBS_Float(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBS_Float get(int j) { return get(new FBS_Float(), j); }
    public FBS_Float get(FBS_Float obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
