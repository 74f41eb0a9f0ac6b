/*
 * Lazily created singleton that turns device file listings and local folder scans into
 * FileBusinessEntity lists, groups them for display, builds download tasks and deletes files.
 * groupByDate refills the shared cache map on every call, ordering dates from greatest key to
 * least and file types from highest number to lowest. filterEntities and pageOf each rebuild that
 * cache from their own input and then flatten it into a list of date header entities, each
 * followed by its items. loadFiles and deleteFiles do their work inside RxJava chains, while the
 * other methods run synchronously on the caller's thread.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.common.entity.DownloadTask;
import com.pelveren.lercenker.common.entity.FileBusinessEntity;
import com.pelveren.lercenker.common.util.DownloadTaskUtil;
import com.pelveren.open.link.LinkFile;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FileModel {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * cannot see a reference to a partly built instance.
     */
    private static volatile FileModel instance;

    /**
     * Maps each date key to a map from file type to entities. groupByDate clears and refills it,
     * and filterEntities and pageOf read it right after.
     */
    private Map<String, Map<Integer /*类型*/, List<FileBusinessEntity>>> cache;

    private FileModel() {
        Log.i("DX Ultra", "new FileModel");
        // Reversed string order puts greater keys first, so date strings of one fixed format run
        // from latest to earliest.
        cache = new TreeMap<>((str1, str2) -> compareReverse(str1, str2));
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static FileModel getInstance() {
        if (instance == null) {
            synchronized (FileModel.class) {
                if (instance == null) {
                    instance = new FileModel();
                }
            }
        }
        return instance;
    }

    /**
     * 将设备文件列表转换为文件实体列表
     *
     * @param fileList 文件列表
     * @param fileType 文件类型
     */
    public List<FileBusinessEntity> convertFiles(List<LinkFile> fileList, int fileType) {
        // Null or empty input gives null rather than an empty list. Input in which every file has
        // size 0 or less gives an empty list.
        if (fileList == null || fileList.isEmpty()) {
            return null;
        }

        List<FileBusinessEntity> linkFileEntityList = new ArrayList<>();
        for (LinkFile linkFile : fileList) {
            Logger.e("fileInfo:" +linkFile.toString());
            long fileSize = linkFile.getSize();
            String fileName = linkFile.getName();
            // Files reporting a size of zero or less are logged and left out of the result.
            if (fileSize <= 0) {
                Logger.t("DX Ultra").log("file %s size is 0 kb", fileName);
                continue;
            }

            //设置文件信息
            FileBusinessEntity.Builder builder = new FileBusinessEntity.Builder()
                    .dataSource(2)
                    .displayType(1)
                    .name(fileName)
                    .url(linkFile.getDownloadUrl())
                    .fPath(linkFile.getShowUrl())
                    .thumbUrl(linkFile.getThumbUrl())
                    .size(String.valueOf(linkFile.getSize()))
                    .time(DateFormatter.format(linkFile.getTimestamp(), "yyyy/MM/dd HH:mm:ss"))
                    .fileType(fileType)
                    .extra(linkFile.getExtra())
                    .timestamp(linkFile.getTimestamp());
            // The timestamp is treated as milliseconds when integer division by 1,000,000,000 is
            // greater than 1, which means values of 2,000,000,000 and above. For example,
            // 1,700,000,000,000 becomes 1,700,000,000, while 1,700,000,000 gives a quotient of 1
            // and is kept as it is.
            long timestamp = linkFile.getTimestamp() / 1000000000L > 1 ? linkFile.getTimestamp() / 1000L : linkFile.getTimestamp();
            // The id is built from the name and the normalized seconds value. The same file
            // therefore gets the same input here whether its time was reported in seconds or in
            // milliseconds.
            String uniqueId = FileSystemHelper.buildUniqueId(fileName, timestamp + "");
            FileBusinessEntity fileEntity = builder.uniqueId(uniqueId)
                    .livePhoto(linkFile.isLivePhoto())
                    .liveVideoUrl(linkFile.getLiveVideoUrl())
                    .liveVideoLength(linkFile.getLiveVideoLength()).build();
            // The date key comes from the formatted timestamp. If that throws, the key is derived
            // from the file name instead.
            try {
                String date = DateFormatter.format(linkFile.getTimestamp(), "yyyy/MM/dd HH:mm:ss");
                fileEntity.setDateKey(FileUtils.toDateString(date));
            } catch (Exception e) {
                fileEntity.setDateKey(FileUtils.toDateString(linkFile.getName()));
            }
            linkFileEntityList.add(fileEntity);
        }
        return linkFileEntityList;
    }

    /**
     * 加载本地目录下的照片、视频和剪辑文件
     */
    public void loadFiles(String path, DisposableObserver<List<FileBusinessEntity>> observer) {
        // Scans the subfolders of path on the io scheduler and delivers the resulting list on the
        // main thread.
        Observable.just(path)
                .onTerminateDetach()
                .map(p -> {
                    List<FileBusinessEntity> list = new ArrayList<>();
                    File[] files = new File(p).listFiles();
                    // A missing, unreadable or empty folder gives an empty list, not an error.
                    if (files == null || files.length == 0) return list;
                    for (File file : files) {
                        int source, fileType;
                        // Only three folder names are read. Photo maps to source 0 and type 0,
                        // Video to source 0 and type 1, and Cut to source 1 and type 3. Any other
                        // entry is skipped.
                        if ("DX Ultra_Photo".equals(file.getName())) {
                            source = 0;
                            fileType = 0;
                        } else if ("DX Ultra_Video".equals(file.getName())) {
                            source = 0;
                            fileType = 1;
                        } else if("DX Ultra_Cut".equals(file.getName())) {
                            source = 1;
                            fileType = 3;
                        } else {
                            continue;
                        }
                        File[] files2 = file.listFiles();
                        if (files2 == null || files2.length == 0) continue;
                        for (File file2 : files2) {
                            // Names containing "hwbk" and hidden names starting with a dot are not
                            // listed.
                            if (file2.getName().contains("hwbk")
                                    || file2.getName().startsWith(".")) continue;
                            list.add(new FileBusinessEntity.Builder()
                                    .dataSource(source)
                                    .displayType(1)
                                    .fileType(fileType)
                                    .name(file2.getName())
                                    .url(file2.getAbsolutePath())
                                    .size(String.valueOf(file2.length()))
                                    .time(FileUtils.formatTimestamp(file2.lastModified()))
                                    .date(FileUtils.toDateString(FileUtils.formatTimestamp(file2.lastModified())))
                                    .fPath(file2.getPath())
                                    .build());
                        }
                    }
                    return list;
                })
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    // When the subscription is disposed, the same observer receives an
                    // ErrorCodeException with code -1.
                    if (observer != null) {
                        observer.onError(new ErrorCodeException(-1));
                    }
                })
                .subscribe(observer);
    }


    //展开所有键，筛选所有文件
    private static void collectMatchingFiles(Map entityMap, ArrayList result, File[] files) {
        // With no directory files there is nothing to match, so result stays unchanged.
        if (files.length == 0) {
            return;
        }

        // Each key is looked up again and its value is cast to FileBusinessEntity. Null values are
        // skipped, and each non-null value adds at most one path.
        for (Object value : entityMap.keySet()) {
            FileBusinessEntity entity = (FileBusinessEntity) entityMap.get(value);
            NullSafe.ifNotNull(entity, (item) -> {
                addMatchingPath(files, result, item);
            });
        }
    }

    //筛选指定文件
    private static void addMatchingPath(File[] files, ArrayList result, FileBusinessEntity entity) {
        // Only the last name part of the entity's path is compared. A file in another directory
        // with the same name still matches, and only the first match is added.
        String name = new File(entity.getPath()).getName();
        int length = files.length;

        for (int i = 0; i < length; ++i) {
            File file = files[i];
            if (file.getName().equals(name)) {
                result.add(file.getAbsolutePath());
                break;
            }
        }

    }

    /**
     * Argument order is swapped, which gives descending natural string order.
     */
    private static int compareReverse(String a, String b) {
        return b.compareTo(a);
    }

    //按日期和类型分组，同时删除下载残留的临时文件
    private void groupByDate(List<FileBusinessEntity> list) {
        // The cache is cleared before the null check, so a null or empty list leaves it empty.
        cache.clear();
        if (list != null && !list.isEmpty()) {
            for (FileBusinessEntity entity : list) {
                String dateKey = entity.getDateKey();
                // Entities without a date key are never grouped or shown.
                if (TextUtils.isEmpty(dateKey)) {
                    continue;
                }
                // Paths containing "_tmp_" come from unfinished downloads. buildDownloadTask makes
                // them by turning "a.mp4" into "a_tmp_.mp4". Such entities are never shown, and
                // their file is deleted if it exists.
                if (entity.getPath().contains("_tmp_")) {
                    String tmpPath = FileUtils.buildEntityPath(entity);
                    Logger.t("DX Ultra").log("download tmp file path: %s", tmpPath);
                    if (TextUtils.isEmpty(tmpPath) || !new File(tmpPath).exists()) {
                        continue;
                    }
                    boolean delete = new File(tmpPath).delete();
                    Logger.t("DX Ultra").log("delete download tmp file: %s", delete);
                    continue;
                }
                // For a date that already exists, the entity is added to its type's list, or a new
                // list is started for that type.
                if (cache.containsKey(dateKey)) {
                    Map<Integer, List<FileBusinessEntity>> typeMap = cache.get(dateKey);
                    if (typeMap != null) {
                        if (typeMap.containsKey(entity.getFileType())) {
                            typeMap.get(entity.getFileType()).add(entity);
                            continue;
                        }
                        List<FileBusinessEntity> typeList = new ArrayList<>();
                        typeList.add(entity);
                        typeMap.put(entity.getFileType(), typeList);
                    }
                    continue;
                }
                List<FileBusinessEntity> typeList = new ArrayList<>();
                // type2 - type1 orders types from high to low, so types 3, 1 and 0 appear in that
                // order. Subtraction is safe here only because type values are small.
                Map<Integer, List<FileBusinessEntity>> typeMap = new TreeMap<>((type1, type2) -> type2.intValue() - type1.intValue());
                typeList.add(entity);
                typeMap.put(entity.getFileType(), typeList);
                cache.put(dateKey, typeMap);
            }
        }
    }

    /**
     * Returns null for a rejected name. Long.parseLong throws NumberFormatException if the size
     * string is not a whole number.
     */
    private CompositeDownloadTask buildLivePhotoTask(FileBusinessEntity entity) {
        if (isNotPlainFileName(entity.getName())) {
            return null;
        }
        return DownloadTaskUtil.createCompositeDownloadTask(entity.getName(), entity.getDownloadUrl(), entity.getLiveVideoUrl(),
                Long.parseLong(entity.getSize()), entity.getLiveVideoLength());
    }

    //本地已存在的文件不再下载
    private DownloadTask buildDownloadTask(FileBusinessEntity entity) {
        // A rejected name gives no task, so convert skips the entity.
        if (isNotPlainFileName(entity.getName())) {
            return null;
        }
        String localPath;
        String tmpPath;
        // Type 0 goes to the photo folder, and every other type, including 3, goes to the video
        // folder. The temporary path sits under rootDir for videos and under BASE_DIR for photos.
        if (entity.getFileType() != 0) {
            String videoDir = AppStorage.videoDir;
            String separator = File.separator;
            localPath = videoDir + separator + entity.getName();
            // replace changes every dot, so "a.b.mp4" becomes "a_tmp_.b_tmp_.mp4".
            tmpPath = AppStorage.rootDir + separator + "DX Ultra_Video" + separator + entity.getName().replace(".", "_tmp_.");
        } else {
            String photoDir = AppStorage.photoDir;
            String separator = File.separator;
            localPath = photoDir + separator + entity.getName();
            tmpPath = AppStorage.BASE_DIR + separator + "DX Ultra_Photo" + separator + entity.getName().replace(".", "_tmp_.");
        }
        // Only the final local path is checked. A leftover temporary file does not stop a new
        // task.
        if (new File(localPath).exists()) {
            return null;
        }
        DownloadTask task = DownloadTaskUtil.createDownloadTask(entity.getName(), entity.getDownloadUrl(), entity.getSize(), tmpPath, null);
        if (task != null) {
            return task;
        }
        return null;
    }

    /**
     * Returns true for an empty name, ".", "..", or any name containing '/' or the platform
     * separator. A null name returns false.
     */
    private static boolean isNotPlainFileName(String name) {
        if (name == null) {
            return false;
        }
        return name.isEmpty() || ".".equals(name) || "..".equals(name)
                || name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0;
    }

    //以本地路径为键，筛选指定类型的文件
    private Map<String, FileBusinessEntity> filterByType(int fileType, List<FileBusinessEntity> list) {
        // Keys are the built local paths. If two entities build the same path, the later one
        // replaces the earlier.
        Map<String, FileBusinessEntity> map = new HashMap<>();
        for (FileBusinessEntity entity : list) {
            if (entity != null && entity.getFileType() == fileType) {
                map.put(FileUtils.buildEntityPath(entity), entity);
            }
        }
        return map;
    }

    //查找缓存目录中与文件同名的关联文件
    private List<String> findRelatedFiles(Map<String, FileBusinessEntity> entityMap) {
        // If the cache folder is missing or is a plain file, files is null and the result stays
        // empty.
        File dir = new File(AppStorage.cacheDir);
        File[] files = dir.exists() && !dir.isFile() ? dir.listFiles() : null;
        ArrayList<String> result = new ArrayList<>();
        NullSafe.ifNotNull(files, dirFiles -> collectMatchingFiles(entityMap, result, dirFiles));
        return result;
    }

    /**
     * With a non-empty list, the deletion runs in an Rx chain and runnable runs on completion.
     * With a null or empty list, runnable runs at once on the caller's thread.
     */
    public void deleteFiles(Activity activity, int fileType, List<FileBusinessEntity> list, Runnable runnable) {
        if (list != null && !list.isEmpty()) {
            // The value 0 only starts the chain. All the work happens in doOnSubscribe.
            Observable.just(Integer.valueOf(0))
                    .doOnSubscribe(disposable -> {
                        Map<String, FileBusinessEntity> entityMap = filterByType(fileType, list);
                        List<String> paths = findRelatedFiles(entityMap);
                        // Paths from the cache folder come first, followed by the entities' own
                        // local paths.
                        paths.addAll(entityMap.keySet());
                        // Returning early skips only the delete call. doOnComplete still runs
                        // runnable.
                        if (paths.isEmpty()) {
                            return;
                        }
                        FileSystemHelper.deleteFiles(activity, paths.toArray(new String[0]));
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .doOnComplete(() -> NullSafe.ifNotNull(runnable, Runnable::run))
                    .subscribe();
            return;
        }
        NullSafe.ifNotNull(runnable, Runnable::run);
    }

    /**
     * Rebuilds the cache from list and returns a header entity with displayType 0 for each date,
     * followed by that date's entities, higher types first.
     */
    public List<FileBusinessEntity> filterEntities(List<FileBusinessEntity> list) {
        groupByDate(list);
        List<FileBusinessEntity> result = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, List<FileBusinessEntity>>> entry : cache.entrySet()) {
            //日期分组标题
            result.add(new FileBusinessEntity.Builder().displayType(0).date(entry.getKey()).build());
            for (Map.Entry<Integer, List<FileBusinessEntity>> typeEntry : entry.getValue().entrySet()) {
                List<FileBusinessEntity> value = typeEntry.getValue();
                // Sorts the cached lists in place by time string, newest first. Text comparison
                // matches time order only when times share a fixed-width format such as yyyy/MM/dd
                // HH:mm:ss.
                Collections.sort(value, (entity1, entity2) -> entity2.getTime().compareTo(entity1.getTime()));
                result.addAll(value);
            }
        }
        Log.i("DX Ultra", "localCache size = " + cache.size());
        return result;
    }

    /**
     * Live photos become composite tasks and other entities become single download tasks. Null
     * entities and rejected or already existing files add nothing.
     */
    public List<DownloadTask2> convert(List<FileBusinessEntity> list) {
        List<DownloadTask2> tasks = new ArrayList<>();
        for (FileBusinessEntity entity : list) {
            if (entity == null) {
                continue;
            }
            if (entity.isLivePhoto()) {
                CompositeDownloadTask livePhotoTask = buildLivePhotoTask(entity);
                if (livePhotoTask != null) {
                    tasks.add(livePhotoTask);
                }
                continue;
            }
            DownloadTask task = buildDownloadTask(entity);
            if (task != null) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    //fileType 为 Integer.MAX_VALUE 时返回全部类型
    public List<FileBusinessEntity> pageOf(int fileType, List<FileBusinessEntity> list) {
        Log.i("DX Ultra", "getFileList");
        groupByDate(list);
        List<FileBusinessEntity> result = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, List<FileBusinessEntity>>> entry : cache.entrySet()) {
            // A date with no entity of the requested type gets no header. For example, fileType 1
            // skips a date that only holds type 0.
            if (fileType != Integer.MAX_VALUE && !entry.getValue().containsKey(fileType)) {
                continue;
            }
            //日期分组标题
            result.add(new FileBusinessEntity.Builder().displayType(0).date(entry.getKey()).build());
            for (Map.Entry<Integer, List<FileBusinessEntity>> typeEntry : entry.getValue().entrySet()) {
                // Integer.MAX_VALUE keeps every type list. Any other value keeps only the list
                // whose key equals fileType.
                if (fileType != Integer.MAX_VALUE && typeEntry.getKey().intValue() != fileType) {
                    continue;
                }
                List<FileBusinessEntity> value = typeEntry.getValue();
                Collections.sort(value, (entity1, entity2) -> entity2.getTime().compareTo(entity1.getTime()));
                result.addAll(value);
            }
        }
        return result;
    }
}
