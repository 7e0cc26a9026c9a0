/*
 * Reads and writes a FlatBuffers table with a single short in field slot 0 whose default is 0.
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
public final class FBS_Short extends Table {
  /**
   * Throws NoSuchMethodError when the FlatBuffers runtime on the classpath lacks this Constants
   * method.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_25_2_10(); }
  public static FBS_Short getRootAsFBS_Short(ByteBuffer _bb) { return getRootAsFBS_Short(_bb, new FBS_Short()); }
  /**
   * Sets the buffer order to little-endian and adds the int at the current position to that
   * position to find the root table; for example, position 8 holding 16 gives 24.
   */
  public static FBS_Short getRootAsFBS_Short(ByteBuffer _bb, FBS_Short obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBS_Short __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Returns 0 when the vtable has no entry for field 0, which is also the case when 0 itself was
   * written without forced defaults.
   */
  public short value() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }

  public static int createFBS_Short(FlatBufferBuilder builder,
      short value) {
    builder.startTable(1);
    FBS_Short.addValue(builder, value);
    return FBS_Short.endFBS_Short(builder);
  }

  public static void startFBS_Short(FlatBufferBuilder builder) { builder.startTable(1); }
  public static void addValue(FlatBufferBuilder builder, short value) { builder.addShort(0, value, 0); }
  public static int endFBS_Short(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBS_Short get(int j) { return get(new FBS_Short(), j); }
    /**
     * __indirect follows the offset stored in element j to its table. Passing obj reuses it
     * instead of allocating a new instance.
     */
    public FBS_Short get(FBS_Short obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
