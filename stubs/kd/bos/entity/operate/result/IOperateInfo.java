// Stand-in for the host's operation info type.
package kd.bos.entity.operate.result;

public interface IOperateInfo {
}
