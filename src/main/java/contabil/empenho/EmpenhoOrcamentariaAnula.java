/*
 * Lists annulments of budgetary empenhos and sub-empenhos (CONTABIL_EMPENHO rows of type 'EOA' or
 * 'SOA') for the current organ, exercise and competence month, and handles adding, editing and
 * removing them on the inherited grid screen. Adding and editing put an
 * EmpenhoOrcamentarioAnulaCad form in place of the grid, and the grid comes back refreshed when
 * the form calls back. Removal is split over remover, antesRemover and aposRemover, which share
 * instance fields: remover checks the closed month and the ficha balance, antesRemover loads the
 * annulment and its original empenho into fields, and aposRemover reads them to undo the
 * accounting entry, the liquidation annulment and the linked RCMS and purchase items. aposRemover
 * only sees correct values if antesRemover ran for the same key before it, and fichaComSaldoResto
 * writes the same fields.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class EmpenhoOrcamentariaAnula extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private EmpenhoOrcamentarioAnulaMnu menu;

    public EmpenhoOrcamentariaAnula(Acesso acesso, Callback callback, FrmPrincipal principal) {
        // Partial item display is turned on before the menu is built and the first grid fill runs.
        super(acesso, "Anulação de Empenho\\Sub-empenho Orçamentário");
        this.acesso = acesso;
        this.callback = callback;
        setExibirItensParcialmente(true);
        // The menu talks back through acao. Type 0 refreshes the grid. Type 1 returns the first
        // key column, ID_REGEMPENHO, of the selection, or "" when nothing is selected. Any other
        // type returns "".
        menu = new EmpenhoOrcamentarioAnulaMnu(acesso, new EmpenhoOrcamentarioAnulaMnu.Callback() {
            @Override
            public String acao(int tipo) {
                if (tipo == 0) {
                    preencherGrid();
                    return "";
                } else if (tipo == 1) {
                    String[] c = getChaveSelecao();
                    if (c != null) {
                        return c[0];
                    } else {
                        return "";
                    }
                }
                return "";
            }
        }, principal, this);
        super.addSubmenu(menu);
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // The month filter takes only the month from A.DATA. The organ and exercise filters keep
        // rows of other years apart. The organ id is quoted as a string, and the exercise and
        // month are concatenated as they are.
        return "(A.TIPO_DESPESA = 'EOA' OR A.TIPO_DESPESA = 'SOA') AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio + " AND EXTRACT(MONTH FROM A.DATA) = " + Global.Competencia.mes;
    }
    /**
     * These hold the value, ficha and date of the annulment being removed. antesRemover and
     * fichaComSaldoResto set them, and aposRemover reads them to build the reversal entry.
     */
    double vl_anterior = 0;
    String id_ficha_anterior;
    String data_anterior;
    double orcada[];
    /**
     * Set by antesRemover. When it is true, antesRemover and aposRemover both return at once, so
     * removing a sub-empenho annulment undoes no entries and deletes no linked rows here.
     */
    private boolean subempenho;
    /**
     * ID_REGEMPENHO of the original empenho row E joined to the annulment. Do not confuse it with
     * regempenho, which holds the annulment's own id.
     */
    private int regEmpenho;

    /**
     * Reads TIPO_DESPESA of the record and takes the first row, so the record must exist. Only
     * 'SOA' counts as a sub-empenho.
     */
    private boolean isSubempenho(String id_regempenho) {
        String sql = "SELECT TIPO_DESPESA FROM CONTABIL_EMPENHO\n" +
        "WHERE ID_REGEMPENHO = " + id_regempenho;

        return Util.extrairStr(acesso.getMatrizPura(sql).get(0)[0]).equals("SOA");
    }

    @Override
    protected void antesRemover(String[] chave) {

        // The result is kept in a field so that aposRemover can skip its work as well.
        subempenho = isSubempenho(chave[0]);

        if (subempenho) {
            return;
        }

        // Joins the annulment A to its original empenho E by ID_EMPENHO, NUMERO, exercise and
        // organ, where E is of type 'EMO' or 'SOA'. The first row gives the annulment's value and
        // date, and E's ficha, register id and empenho number.
        String sql = "SELECT A.VALOR, E.ID_FICHA, A.DATA, E.ID_REGEMPENHO, E.ID_EMPENHO FROM CONTABIL_EMPENHO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND (E.TIPO_DESPESA = 'EMO' OR E.TIPO_DESPESA = 'SOA')" +
                "WHERE A.ID_REGEMPENHO = " + chave[0];
        Object lin = acesso.getMatrizPura(sql).get(0);
        vl_anterior = Util.extrairDouble(((Object[]) lin)[0]);
        id_ficha_anterior = ((Object[]) lin)[1].toString();
        data_anterior = Util.parseSqlToBrDate(((Object[]) lin)[2]);
        regEmpenho = Util.extrairInteiro(((Object[]) lin)[3]);
        id_empenho = Util.extrairInteiro(((Object[]) lin)[4]);


        // Only the selected 'EOA' row itself is used, when its empenho and value match. If none matches,
        // regempenho and cod_regempenho keep their previous values, starting at 0.
        sql = "SELECT ID_REGEMPENHO\n"
                + "FROM CONTABIL_EMPENHO\n"
                + "WHERE ID_EMPENHO = " + id_empenho + "\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND TIPO_DESPESA = 'EOA'\n"
                + "AND ID_REGEMPENHO = " + chave[0] + "\n"
                + "AND VALOR = " + vl_anterior;

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            if (rs.next()) {
                // regempenho later selects the purchase items and cod_regempenho the RCMS items.
                // Both get the same id.
                regempenho = rs.getInt(1);
                cod_regempenho = rs.getInt(1);
            }
        } catch (SQLException ex) {
            // A query failure is only logged, and removal goes on with the earlier ids.
            Logger.getLogger(EmpenhoOrcamentariaAnula.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * The annulment's own ID_REGEMPENHO when the check in antesRemover matches. Otherwise it keeps
     * its last value.
     */
    private int regempenho = 0;

    @Override
    protected void aposRemover(String[] chave) {
        if (subempenho) {
            return;
        }
        // Builds the same entry that was posted for the annulment, with event 'EOA', the
        // annulment's date, the original empenho's ficha and regEmpenho as the entry id.
        // removerEscrituracao then receives it along with "EMO".
        Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
        lancto.data =
                data_anterior;
        lancto.id_exercicio =
                Global.exercicio;
        lancto.id_ficha =
                Integer.parseInt(id_ficha_anterior);
        lancto.id_lancto =
                regEmpenho;
        lancto.id_orgao =
                Global.Orgao.id;
        lancto.tipo_evento =
                "EOA";
        lancto.evento =
                "EOA";//Evento: Anulação de Empenho Orçamentário
        // The value is negated. For example, a stored annulment value of -250.00 becomes 250.00
        // here.
        lancto.valor =
                vl_anterior * -1;

        try {
            // A failure is shown, and the liquidation and item cleanup still runs.
            Contabilizacao.removerEscrituracao(acesso, lancto, "EMO");

        } catch (Exception ex) {
            Util.erro("Falha ao remover escrituração da anulação.", ex);
        }


        // Looks for one liquidation annulment of the original empenho whose value equals the
        // annulment's value exactly. FIRST 1 stops at the first match.
        String sql = "SELECT FIRST 1 ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + regEmpenho + " AND ANULACAO = 'S' AND VALOR = " + vl_anterior;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            int id_liquidacao = qry.getInt(1);

            sql = "SELECT ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = " + id_liquidacao;
            qry = acesso.newQuery(sql);

            if (qry.next()) {
                // First the retentions keyed by that liquidation are deleted, then the liquidation
                // itself. A failed delete only shows an error, and the next step still runs.
                sql = "DELETE FROM CONTABIL_RETENCAO WHERE ID_LIQUIDACAO = " + qry.getInt(1);

                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao remover anulação da retencao.", acesso.getUltimaMensagem());
                }

                sql = "DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = " + qry.getInt(1);

                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao remover anulação da liquidação.", acesso.getUltimaMensagem());
                }
            }

        } else {
            // The fallback deletes every liquidation annulment of the empenho, and of them also the
            // one whose value equals the sum of all its liquidations. UNION ALL may list the same
            // ID twice. Retentions are not touched here.
            sql = "select L.ID_LIQUIDACAO\n"
                    + "from contabil_liquidacao l \n"
                    + "where l.ID_REGEMPENHO = " + regEmpenho + " \n"
                    + "and L.ANULACAO = 'S'\n"
                    + "UNION ALL \n"
                    + "select L.ID_LIQUIDACAO\n"
                    + "from contabil_liquidacao l \n"
                    + "where l.ID_REGEMPENHO = " + regEmpenho + " and L.ANULACAO = 'S'\n"
                    + "and L.VALOR = (SELECT SUM(VALOR) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + regEmpenho + ")";
            qry =
            acesso.newQuery(sql);

            while (qry.next()) {
                sql = "DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = " + qry.getInt(1);

                if
                (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao remover anulação da liquidação.", acesso.getUltimaMensagem());
                }
            }
        }

        //Aqui removo o item do RCMS
        try {
            // The inner join with COMPRA returns no row when the original empenho has no purchase
            // of the same exercise and organ. In that case no RCMS item is touched.
            sql = "select A.DATA, A.ID_EMPENHO, A.ID_FICHA, A.VALOR, A.ID_COMPRA, c.ID_RCMS \n"
                    + "from CONTABIL_EMPENHO A\n"
                    + "inner join COMPRA c on c.ID_COMPRA = a.ID_COMPRA and c.ID_EXERCICIO = a.ID_EXERCICIO and c.ID_ORGAO = a.ID_ORGAO\n"
                    + "where A.ID_REGEMPENHO = " + regEmpenho;
            // Reads go through getTransacao(), while the deletes go through acesso.executarSQL.
            ResultSet rs = getTransacao().createStatement().executeQuery(sql);

            try {
                if (rs.next()) {
                    String data = Util.parseSqlToBrDate(rs.getDate(1));
                    int id_empenho = rs.getInt(2);
                    int id_ficha = rs.getInt(3);
                    double vl = rs.getDouble(4);

                    int id_compra = rs.getInt(5);
                    int id_rcms = rs.getInt(6);

                    // RCMS items are removed only if the ficha can cover the empenho value both at
                    // the empenho's date and at the end of the exercise. Otherwise the user gets
                    // an alert, and the purchase item cleanup below still runs.
                    if (fichaComSaldo(id_ficha, id_empenho, data, vl) && fichaComSaldoFuturo(id_ficha, vl)) {
                        // Itens da RCMS vinculados ao empenho anulado
                        sql = "SELECT ID_ITEMRCMS FROM CONTABIL_EMPENHO_RCMS_ITEM\n"
                                + "WHERE ID_REGEMPENHO = " + cod_regempenho;

                        ResultSet rs_rcms = getTransacao().createStatement().executeQuery(sql);

                        int i = 1;
                        // For each linked item, the supplier relation in RCMS_FORNECE_ITEM is
                        // deleted before the item in RCMS_ITEM. The counter i only numbers the
                        // items in error messages.
                        while (rs_rcms.next()) {

                            sql = "delete from RCMS_FORNECE_ITEM where ID_REGRCMS = " + rs_rcms.getInt(1);

                            if (!acesso.executarSQL(sql)) {
                                Util.erro("Não foi possível remover a relação entre o empenho: " + regEmpenho + " e o item da rcms: " + rs_rcms.getInt(1), acesso.getUltimaMensagem());
                            }

                            sql = "delete from RCMS_ITEM where ID_REGRCMS = " + rs_rcms.getInt(1);

                            if (!acesso.executarSQL(sql)) {
                                Util.erro("Não foi possível remover o item: " + i + " do rcms.", acesso.getUltimaMensagem());
                            }
                            i++;
                        }
                    } else {
                        Util.mensagemAlerta("Sem saldo na ficha para remover anulação!");
                    }
                }
            } finally {
                // Closing the statement also closes rs, even when reading fails.
                rs.getStatement().close();
            }
        } catch (SQLException ex) {
            // Unlike the other steps, an SQL failure here escapes as a RuntimeException, and the
            // purchase item cleanup below is skipped.
            throw new RuntimeException(ex);
        }

        //Remover o item na compra
        try {
            // Uses regempenho, the annulment's own id, not the original empenho's regEmpenho.
            sql = "SELECT ID_ITEMCOMPRA FROM CONTABIL_EMPENHO_COMPRA_ITEM\n"
                    + "WHERE ID_REGEMPENHO = " + regempenho;

            ResultSet rs_compraItem =
                    getTransacao().createStatement().executeQuery(sql);

            int i = 1;
            // For each linked purchase item, the link row is deleted before the COMPRA_ITEM row.
            // Any exception in the loop stops it and shows one general alert.
            while (rs_compraItem.next()) {
                sql = "DELETE FROM CONTABIL_EMPENHO_COMPRA_ITEM\n"
                        + "WHERE ID_ITEMCOMPRA = " + rs_compraItem.getInt(1);

                if
                (!acesso.executarSQL(sql)) {
                    Util.erro("Não foi possível remover a relação entre o empenho: " + regEmpenho+ " e a compra: " + rs_compraItem.getInt(1), acesso.getUltimaMensagem());
                }

                sql = "DELETE FROM COMPRA_ITEM\n"
                        + "WHERE ID_ITEMCOMPRA = " + rs_compraItem.getInt(1);

                if
                (!acesso.executarSQL(sql)) {
                    Util.erro("Não foi possível remover o item: " + i + " da compra", acesso.getUltimaMensagem());
                }
                i++;
            }

        } catch
                (Exception e) {
            Util.mensagemAlerta("Falha ao remover o item da compra!");
        }
    }
    private int id_empenho;
    private double orcada_resto;
    private double orcada_resto_anterior;

    /**
     * Shows a warning dialog every time the month is closed, so each call may prompt the user.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void inserir() {
        if (mesEncerrado()) {
            return;
        }

        final EmpenhoOrcamentariaAnula self = this;

        // A null key opens the form for a new annulment.
        final EmpenhoOrcamentarioAnulaCad cad = new EmpenhoOrcamentarioAnulaCad(acesso, null);

        // When the form finishes, it is taken off this panel, the grid is shown again and
        // refreshed.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                preencherGrid();
            }
        });

        self.exibirGrid(false);

        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        if (mesEncerrado()) {
            return;
        }

        // Only the first selected row's key is passed to the form for editing.
        String chave[] = this.getChaveSelecao();

        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final EmpenhoOrcamentariaAnula self = this;

            final EmpenhoOrcamentarioAnulaCad cad = new EmpenhoOrcamentarioAnulaCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
                    preencherGrid();
                }
            });

            self.exibirGrid(false);

            self.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_EMPENHO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Data", "Empenho", "Nº ", "Ficha", "Despesa", "Recurso", "Fornecedor", "Valor", "Id."};
    }

    @Override
    protected String getGridSql() {
        // Annulments are read as A and joined by ID_EMPENHO and NUMERO to an original of type
        // 'EMO' or 'SEO'. The left joins keep an annulment with no match, leaving its empenho
        // columns empty. The value is shown negated, so a stored -250.00 shows as 250.00.
        return "SELECT A.DATA, A.ID_EMPENHO, E.NUMERO, E.ID_FICHA, D.NOME, FD.ID_APLICACAO, F.NOME, (A.VALOR * -1) AS VALOR, A.ID_REGEMPENHO FROM CONTABIL_EMPENHO A\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.NUMERO = A.NUMERO AND (E.TIPO_DESPESA = 'EMO' OR E.TIPO_DESPESA = 'SEO')\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // The nine widths match the nine grid columns in order.
        return new int[]{120, 100, 60, 70, 100, 100, 350, 150, 80};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Data", "Empenho", "Nº ", "Ficha", "Despesa", "Recurso", "Fornecedor", "Valor", "Id."};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // These filter fields match getFiltrarNomes entry by entry, nine each. Some filter on
        // other columns than the grid shows, such as D.ID_DESPESA for "Despesa".
        return new String[]{"A.DATA", "A.ID_EMPENHO", "A.NUMERO", "A.ID_FICHA", "D.ID_DESPESA", "FD.ID_RECURSO", "F.NOME", "A.VALOR", "A.ID_REGEMPENHO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{91, 4, 4, 4, 12, 12, 12, 2, 4};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Reuses the filter names, so each name still lines up with getOrdenarCampos by index.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The first ordering sorts by date, newest first, and then by empenho number.
        return new String[]{"A.DATA desc, A.ID_EMPENHO", "A.ID_EMPENHO", "A.NUMERO", "A.ID_FICHA", "D.ID_DESPESA", "FD.ID_RECURSO", "F.NOME", "A.VALOR", "A.ID_REGEMPENHO"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_REGEMPENHO"};
    }

    /**
     * Available balance is orcada[0] minus orcada[1] for the ficha and empenho at the given date.
     * For example, with {1000, 700} and vl 200, 300 - 200 = 100 ≥ 0 gives true. With vl 400 it
     * gives false.
     */
    private boolean fichaComSaldo(int id_ficha, int id_empenho, String data, double vl) {
        double[] orcada = Funcao.getOrcadaDespesaContabilReservaAnual(acesso, Global.Orgao.id, Global.exercicio, id_ficha, id_empenho, Util.parseSqlDate(data), Global.validarDtHomologa);
        double vl_disponivel = orcada[0] - orcada[1];

        return ((vl_disponivel - vl) >= 0);
    }

    /**
     * The argument is used as the ID_REGEMPENHO of the annulment, not as a ficha id. It reruns the
     * antesRemover join and overwrites vl_anterior, id_ficha_anterior, data_anterior, regEmpenho
     * and id_empenho.
     */
    private boolean fichaComSaldoResto(int id_ficha) {
        String sql = "SELECT A.VALOR, E.ID_FICHA, A.DATA, E.ID_REGEMPENHO, E.ID_EMPENHO FROM CONTABIL_EMPENHO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO AND E.NUMERO = A.NUMERO AND A.ID_EXERCICIO = E.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND (E.TIPO_DESPESA = 'EMO' OR E.TIPO_DESPESA = 'SOA')" +
                "WHERE A.ID_REGEMPENHO = " + id_ficha;
        Object lin = acesso.getMatrizPura(sql).get(0);
        vl_anterior = Util.extrairDouble(((Object[]) lin)[0]);
        id_ficha_anterior = ((Object[]) lin)[1].toString();
        data_anterior = Util.parseSqlToBrDate(((Object[]) lin)[2]);
        regEmpenho = Util.extrairInteiro(((Object[]) lin)[3]);
        id_empenho = Util.extrairInteiro(((Object[]) lin)[4]);

        orcada_resto = Funcao.getSaldoFichaDisponivel(acesso, Util.extrairInteiro(id_ficha_anterior), Global.exercicio, Global.Orgao.id);

        // Both sides are rounded to 2 decimals, half-even, before they are compared. This keeps
        // floating-point noise from deciding the result.
        BigDecimal bd = new BigDecimal(orcada_resto).setScale(2, RoundingMode.HALF_EVEN);
        double valor_resto = Util.extrairDouble(bd);

        orcada_resto_anterior = vl_anterior * -1;

        BigDecimal bd_anterior = new BigDecimal(orcada_resto_anterior).setScale(2, RoundingMode.HALF_EVEN);
        double valor_resto_anterior = Util.extrairDouble(bd_anterior);

        // True means the balance cannot take the annulment back. For example, a stored value of
        // -500.00 gives 500.00, and against an available 300.00 the result is true. Against 800.00
        // it is false.
        if (valor_resto_anterior > valor_resto) {
            return true;
        } else {
            return false;
        }

    }

    private boolean fichaComSaldoFuturo(int id_ficha, double vl) {

        // Same check as fichaComSaldo, but it passes Integer.MAX_VALUE as the empenho and 31/12 of
        // the exercise as the date.
        double[] orcada = Funcao.getOrcadaDespesaContabilReservaAnual(acesso, Global.Orgao.id, Global.exercicio, id_ficha, Integer.MAX_VALUE, Util.parseSqlDate("31/12/" + Global.exercicio), Global.validarDtHomologa);
        double vl_disponivel = orcada[0] - orcada[1];

        return ((vl_disponivel - vl) >= 0);
    }

    /**
     * Same id as regempenho, set in antesRemover. It selects the RCMS items to delete in
     * aposRemover.
     */
    private int cod_regempenho = 0;

    @Override
    protected boolean remover(String[] chave) {
        // Returns true only when the month is open and the ficha can take the annulment back. If
        // the month is closed, the balance is not checked here.
        if (!mesEncerrado() && !fichaComSaldoResto(Util.extrairInteiro(chave[0]))) {
            return true;
        }

        // Runs the balance query again to choose whether to alert. So after a closed-month
        // warning, the balance alert can also appear.
        if (fichaComSaldoResto(Util.extrairInteiro(chave[0]))) {
            Util.mensagemAlerta("Sem saldo na ficha para remover anulação!");
        }

        return false;
    }

    @Override
    protected void aoFechar() {
        // A null callback is allowed. Closing then does nothing here.
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Joins the first key of each selected row in selection order. For example, keys 15 and 22
     * give "15,22". The trailing comma is cut off, and no selection gives "".
     */
    public String getSelecionados() {
        StringBuilder selecionados = new StringBuilder();

        for (String[] chave : getChavesDasSelecoesNaSequencia()) {
            selecionados.append(chave[0]).append(",");
        }
        if (selecionados.toString().equals("")) {
            return "";
        } else {
            return selecionados.toString().substring(0, selecionados.toString().length() - 1);
        }
    }
}
