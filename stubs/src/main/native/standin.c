/* Stand-in for the vendors' native libraries that aren't in the repo (the Mindray patch SDK's libEcgPatchSDK and
 * libEcgPatchAccSDK, EphInterface's libephcal): the build links this empty file under each name so that the apps'
 * System.loadLibrary calls succeed; the Java stand-ins in stubs/ do the work. */
