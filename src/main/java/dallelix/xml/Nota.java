/*
 * Reads the notes of the current órgão and exercise in id order and turns each into a text fact
 * with its own new context. Context numbers start at the value given to the constructor, such as
 * the one DespesaPorFuncao.getContContext returns. The facts are returned and the contexts are
 * kept for getContexts.
 */
package dallelix.xml;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * DCA explanatory notes of the órgão and exercise (CONTABIL_NOTA_EXPLICATIVA): one text fact per
 * note, "relatório: nota", each in its own context numbered on from contContext.
 */
public class Nota extends EstruturaContext {

    private final Acesso acesso;
    /**
     * Advances once per note, so after the call it holds the next free number.
     */
    private int contContext;
    private final List<Context> contexts = new ArrayList<>();

    public Nota(Acesso acesso, int contContext) {
        this.acesso = acesso;
        this.contContext = contContext;
    }

    public List<DallelixCor> getNotasExplicativas() {
        List<DallelixCor> cors = new ArrayList<>();
        String sql = "SELECT RELATORIO, NOTA_EXPLICATIVA FROM CONTABIL_NOTA_EXPLICATIVA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY ID_NOTA_EXPLICATIVA";
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The context is added before the fact so that both use the same number before
                    // the increment.
                    contexts.add(getContext(getEntity(), false, contContext));
                    String relatorio = rs.getString(1);
                    String nota = rs.getString(2);
                    // A null report drops the prefix and its colon, and a null note leaves only
                    // the prefix. The text is not numeric, so DallelixArquivo writes it without a
                    // unit.
                    cors.add(new DallelixCor("NotasExplicativas", (relatorio == null ? "" : relatorio + ": ") + (nota == null ? "" : nota),
                            "C" + Util.Texto.strZero(contContext, 4)));
                    contContext++;
                }
            }
        } catch (Exception e) {
            // On a database error, the notes read so far are still returned together with their
            // contexts.
            Util.erro("Falha ao ler as notas explicativas", e);
        }
        return cors;
    }

    public List<Context> getContexts() {
        return contexts;
    }
}
