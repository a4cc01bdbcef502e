package com.zennoza.gold.m225.Tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.m131.data.CommentUpVote;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.m225.data.IndexUer;
import com.zennoza.gold.m225.data.Paijia;
import com.zennoza.gold.m225.data.Uer;
import com.zennoza.gold.quote.gen.DaoSession;
import com.zennoza.gold.quote.gen.IndexUerDao;
import com.zennoza.gold.quote.gen.PaijiaDao;
import com.zennoza.gold.quote.gen.UerDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Local store of the rate screens, on the app's greenDAO session (database "UerDB"): the user's
 * currencies (UER), every currency with its rate (INDEX_UER) and the bank quotes (PAIJIA). The
 * rows have no key, so they are found and replaced by their code. Comment up-votes are kept per
 * article in the preferences "comment_upvote". Lists returned are new, modifiable lists.
 */
public class RateRepository {
    private static RateRepository instance;
    private final Context context;

    private RateRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RateRepository getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RateRepository(context);
        }
        return instance;
    }

    private DaoSession session() {
        return MyApplication.getInstances().getDaoSession();
    }

    // ---------------- the user's currencies

    public List<Uer> loadUers() {
        return new ArrayList<>(session().getUerDao().loadAll());
    }

    public void saveUer(Uer uer) {
        session().getUerDao().insert(uer);
    }

    public void deleteUer(Uer uer) {
        session().getUerDao().queryBuilder().where(UerDao.Properties.Code.eq(uer.getCode()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Replaces the stored rows of these currencies by the given ones (delete by code, then
     * insert), e.g. with fresh rates; other stored currencies stay as they are.
     */
    public void deleteUers(List<Uer> uers) {
        for (Uer uer : uers) {
            deleteUer(uer);
            saveUer(uer);
        }
    }

    // ---------------- all currencies

    public List<IndexUer> loadIndexUers() {
        return new ArrayList<>(session().getIndexUerDao().loadAll());
    }

    /** Replaces the whole table by the fetched list; null keeps the old rows. */
    public void updateIndexUers(List<IndexUer> uers) {
        if (uers != null) {
            IndexUerDao dao = session().getIndexUerDao();
            dao.deleteAll();
            dao.insertInTx(uers);
        }
    }

    /** The currencies whose code, name or keywords match the LIKE pattern, e.g. "%US%". */
    public List<IndexUer> queryIndexUers(String pattern) {
        return new ArrayList<>(session().getIndexUerDao().queryBuilder().whereOr(IndexUerDao.Properties.Code.like(pattern),
                IndexUerDao.Properties.Name.like(pattern), IndexUerDao.Properties.Keywords.like(pattern)).list());
    }

    // ---------------- bank quotes

    public List<Paijia> loadPaijias() {
        return new ArrayList<>(session().getPaijiaDao().loadAll());
    }

    /**
     * The stored quotes of the codes the user keeps (PreferenceUtil "USD,EUR,"), in that order;
     * codes without a stored quote are skipped.
     */
    public List<Paijia> loadSelectedPaijias() {
        List<Paijia> selected = new ArrayList<>();
        for (String code : PreferenceUtil.getMyPaijiaCode(context).split(",")) {
            if (code.length() > 0) {
                List<Paijia> rows = session().getPaijiaDao().queryBuilder().where(PaijiaDao.Properties.Code.eq(code)).list();
                if (rows.size() > 0) {
                    selected.add(rows.get(0));
                }
            }
        }
        return selected;
    }

    /** Replaces the stored quotes of these codes by the given ones (delete by code, then insert). */
    public void deletePaijias(List<Paijia> paijias) {
        PaijiaDao dao = session().getPaijiaDao();
        for (Paijia paijia : paijias) {
            dao.queryBuilder().where(PaijiaDao.Properties.Code.eq(paijia.getCode())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        dao.insertInTx(paijias);
    }

    // ---------------- comment up-votes

    public List<CommentUpVote> loadCommentUpVotes(String articleId) {
        List<CommentUpVote> votes = new ArrayList<>();
        for (String commentId : votePrefs().getStringSet(articleId, new HashSet<String>())) {
            CommentUpVote vote = new CommentUpVote();
            vote.setArticleId(articleId);
            vote.setCommentId(commentId);
            votes.add(vote);
        }
        return votes;
    }

    public void saveCommentUpVote(CommentUpVote vote) {
        Set<String> ids = new HashSet<>(votePrefs().getStringSet(vote.getArticleId(), new HashSet<String>()));
        ids.add(vote.getCommentId());
        votePrefs().edit().putStringSet(vote.getArticleId(), ids).commit();
    }

    public void deleteCommentUpVote(CommentUpVote vote) {
        Set<String> ids = new HashSet<>(votePrefs().getStringSet(vote.getArticleId(), new HashSet<String>()));
        ids.remove(vote.getCommentId());
        votePrefs().edit().putStringSet(vote.getArticleId(), ids).commit();
    }

    private SharedPreferences votePrefs() {
        return context.getSharedPreferences("comment_upvote", Context.MODE_PRIVATE);
    }
}
