package filter

import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.process.IScanProcessorFilter

/**
 * The Syinix TV models answer a scan under any of their three pids, so each of them accepts the
 * others' results.
 */
class SpecialPidScanFilter : IScanProcessorFilter {
    override fun onScanResultFilter(pid: String): Boolean =
        pid == PidConsts.SYINIX_32A1S || pid == PidConsts.SYINIX_43A1S || pid == PidConsts.SYINIX_65F1S
}
