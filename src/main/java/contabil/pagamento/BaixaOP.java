/*
 * Shows the ordens of the current órgão and exercise that are not yet baixadas, in a table with a
 * checkbox per row. baixar checks the payment date and then handles each checked ordem in its own
 * transaction through baixarOrdem. baixarOrdem inserts the payments and their postings and flags
 * the ordem. consultar and executar bind positional parameters on whatever connection they are
 * given, so all work for one ordem runs in one transaction. After a baixa the list is reloaded, so
 * processed ordens drop out of it.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.Contabilizacao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Baixa (payment) of ordens de pagamento: lists the ordens not yet baixadas; for each one checked,
 * every item (empenho) not yet paid becomes a payment (CONTABIL_PAGAMENTO) on the chosen date from
 * the ordem's account, posted through Contabilizacao (PGO orçamentário, PGR restos, PGE extra) with
 * the bank withdrawal, and the ordem is marked BAIXADO. Each ordem is saved in one transaction.
 */
public class BaixaOP extends JPanel {

    private final FrmPrincipal principal;
    private final Acesso acesso;
    private final boolean somenteObn;

    public BaixaOP(FrmPrincipal principal, Acesso acesso) {
        // By default all open ordens are listed, not only the OBN 601 ones.
        this(principal, acesso, false);
    }

    /** somenteObn: only the ordens exported to the bank by OBN 601. */
    public BaixaOP(FrmPrincipal principal, Acesso acesso, boolean somenteObn) {
        this.principal = principal;
        this.acesso = acesso;
        this.somenteObn = somenteObn;
        initComponents();
        // The date field starts at today, and preencherOrdens then loads the table.
        txtData.setText(Util.hoje());
        preencherOrdens();
    }

    /**
     * Binds each value in p to the parameter at the same 1-based position and reads the whole
     * result into rows. The statement is closed here; the connection is left to the caller.
     */
    static List<Object[]> consultar(Connection c, Acesso acesso, String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            return acesso.getMatrizPura(ps.executeQuery());
        }
    }

    /**
     * Binds parameters the same way as consultar, for statements with no result. It never commits.
     */
    static void executar(Connection c, String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            ps.executeUpdate();
        }
    }

    private void preencherOrdens() {
        // The table is cleared first so that a reload does not append duplicate rows.
        mdlOrdens.setRowCount(0);
        try {
            // The total is a subquery that sums the ordem's items, matched on ordem, exercise and
            // órgão. COALESCE makes a null BAIXADO count as open.
            for (Object[] l : consultar(acesso.getConexao(), acesso, "SELECT O.ID_ORDEM, O.DATA, O.ID_CONTA, C.NOME, (SELECT SUM(I.VALOR) FROM CONTABIL_ORDEM_ITEM I"
                    + " WHERE I.ID_ORDEM = O.ID_ORDEM AND I.ID_EXERCICIO = O.ID_EXERCICIO AND I.ID_ORGAO = O.ID_ORGAO) FROM CONTABIL_ORDEM_PAGTO O\n"
                    + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = O.ID_CONTA AND C.ID_ORGAO = O.ID_ORGAO\n"
                    + "WHERE O.ID_ORGAO = ? AND O.ID_EXERCICIO = ? AND COALESCE(O.BAIXADO, 'N') <> 'S'"
                    + (somenteObn ? " AND O.EXPORTADO_OBN601 = 'S'" : "") + " ORDER BY O.ID_ORDEM", Global.Orgao.id, Global.exercicio)) {
                // Column 1 holds an Integer, which baixar casts back to the ordem id. Column 0
                // starts unchecked.
                mdlOrdens.addRow(new Object[]{false, Util.extrairInteiro(l[0]), Util.parseSqlToBrDate(l[1]), Util.extrairStr(l[2]) + " - " + Util.extrairStr(l[3]),
                    Util.parseSqlToBrFloat(Util.extrairDouble(l[4]))});
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao obter as ordens de pagamento.", ex);
        }
    }

    private void baixar() {
        String data = txtData.getText();
        java.util.Date dt;
        try {
            // Any parse failure is treated the same as a missing date.
            dt = Util.parseBrStrToDate(data);
        } catch (Exception e) {
            dt = null;
        }
        // The date must fall in the current exercise: with exercise X, a date in year X passes and
        // a date in year X-1 is refused.
        if (dt == null || Util.getAno(dt) != Global.exercicio) {
            Util.mensagemAlerta("Data de pagamento inválida!");
            return;
        }
        int baixadas = 0;
        for (int r = 0; r < mdlOrdens.getRowCount(); r++) {
            // Only rows whose checkbox holds Boolean.TRUE are processed; Boolean.TRUE.equals also
            // copes with a null cell.
            if (!Boolean.TRUE.equals(mdlOrdens.getValueAt(r, 0))) {
                continue;
            }
            int id_ordem = (Integer) mdlOrdens.getValueAt(r, 1);
            // Each ordem gets its own transaction. A failure rolls back only that ordem, and
            // ordens already committed stay baixadas.
            Connection c = acesso.novaTransacao();
            try {
                // A caixa row must exist for the órgão on the payment date. If none exists, the
                // method returns at once. The finally block still closes the connection and ordens
                // committed earlier remain. Later checked rows are left untouched, and neither the
                // count message nor the reload happens.
                if (consultar(c, acesso, "SELECT 1 FROM CONTABIL_CAIXA WHERE DATA = ? AND ID_ORGAO = ?", new java.sql.Date(dt.getTime()), Global.Orgao.id).isEmpty()) {
                    Util.mensagemAlerta("Não existe caixa aberto nesta data (" + data + ")!");
                    return;
                }
                baixarOrdem(c, id_ordem, data, dt);
                c.commit();
                // The count rises only after the commit, so the final message reports only ordens
                // actually saved.
                baixadas++;
            } catch (Exception ex) {
                try {
                    c.rollback();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Util.erro("Falha ao efetuar baixa da ordem " + id_ordem + ".", ex);
            } finally {
                try {
                    c.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        if (baixadas > 0) {
            Util.mensagemInformacao(baixadas + " ordem(ns) de pagamento baixada(s).");
        }
        // The list reloads even when nothing succeeded, which also unchecks every row.
        preencherOrdens();
    }

    /** Pays the items of the ordem not yet paid and marks it baixada, in the transaction c. */
    private void baixarOrdem(Connection c, int id_ordem, String data, java.util.Date dt) throws SQLException {
        // Returns one row per item with everything the payment and the posting need. O.ID_CONTA,
        // at index 10, is the same for every item of the ordem.
        List<Object[]> itens = consultar(c, acesso, "SELECT I.ID_REGEMPENHO, I.VALOR, I.VL_RETENCAO, I.ID_RECURSO, E.TIPO_DESPESA, E.ID_EMPENHO, F.NOME, E.ID_FICHA, E.ID_EXTRA,"
                + " D.ID_REGPLANO, O.ID_CONTA FROM CONTABIL_ORDEM_ITEM I\n"
                + "INNER JOIN CONTABIL_ORDEM_PAGTO O ON O.ID_ORDEM = I.ID_ORDEM AND O.ID_EXERCICIO = I.ID_EXERCICIO AND O.ID_ORGAO = I.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "WHERE I.ID_ORDEM = ? AND I.ID_EXERCICIO = ? AND I.ID_ORGAO = ?", id_ordem, Global.exercicio, Global.Orgao.id);
        for (Object[] it : itens) {
            int id_regempenho = Util.extrairInteiro(it[0]);
            // An empenho that already has a non-anulação payment is skipped with a warning. The
            // ordem is still marked baixada at the end.
            if (!consultar(c, acesso, "SELECT 1 FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = ? AND ANULACAO = 'N'", id_regempenho).isEmpty()) {
                Util.mensagemAlerta("O empenho " + Util.extrairStr(it[5]) + " já foi pago!");
                continue;
            }
            // VL_RETENCAO of the item is the gross amount and VALOR the net one (as written by
            // the ordem); their difference is the retention.
            double bruto = Util.extrairDouble(it[2]), liquido = Util.extrairDouble(it[1]);
            int id_conta = Util.extrairInteiro(it[10]);
            // The id comes from GEN_PAGAMENTO on connection c. It is reused below as id_lancto,
            // which links the posting to this payment.
            int id_pagto = Acesso.generator(c, "GEN_PAGAMENTO");
            String documento = "OP " + Util.formatar("000", id_ordem);
            String historico = "PAGTO EMP." + Util.extrairStr(it[5]) + " " + Util.extrairStr(it[6]);
            // VALOR stores the gross amount and VL_RETENCAO stores gross minus net. Example: an
            // item with VL_RETENCAO 1000,00 and VALOR 850,00 yields a payment with VALOR 1000,00,
            // VL_LIQUIDO 850,00 and VL_RETENCAO 150,00.
            executar(c, "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ANULACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTA, DOCUMENTO, HISTORICO,"
                    + " VALOR, VL_LIQUIDO, VL_RETENCAO, ID_RECURSO, COMP_CADASTRO) VALUES (?, 'N', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    id_pagto, id_regempenho, Global.exercicio, Global.Orgao.id, new java.sql.Date(dt.getTime()), id_conta, documento, historico,
                    bruto, liquido, bruto - liquido, Util.extrairStr(it[3]), Global.Competencia.getValue());
            Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
            String tipo = Util.extrairStr(it[4]);
            // Extra-orçamentário empenhos (EME, SEE) post PGE against their ficha extra. Its
            // ID_REGPLANO comes from CONTABIL_FICHA_EXTRA, or is -1 when no row exists for the
            // órgão and exercise.
            if (tipo.equals("EME") || tipo.equals("SEE")) {
                l.tipo_evento = l.evento = "PGE";
                l.id_ficha = Util.extrairInteiro(it[8]);
                List<Object[]> p = consultar(c, acesso, "SELECT ID_REGPLANO FROM CONTABIL_FICHA_EXTRA WHERE ID_EXTRA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?",
                        l.id_ficha, Global.Orgao.id, Global.exercicio);
                l.id_regplano = p.isEmpty() ? -1 : Util.extrairInteiro(p.get(0)[0]);
            } else {
                // Restos (EMR, SER) post PGR and every other type posts PGO. Both use the
                // empenho's ficha and the plan account of its subelemento.
                l.tipo_evento = l.evento = tipo.equals("EMR") || tipo.equals("SER") ? "PGR" : "PGO";
                l.id_ficha = Util.extrairInteiro(it[7]);
                l.id_regplano = Util.extrairInteiro(it[9]);
            }
            l.data = data;
            l.id_exercicio = Global.exercicio;
            l.id_orgao = Global.Orgao.id;
            l.id_lancto = id_pagto;
            l.id_regempenho = id_regempenho;
            // The posting carries the gross value with the retention kept separate, matching the
            // payment row.
            l.valor = bruto;
            l.vl_retencao = bruto - liquido;
            l.documento = documento;
            l.historico = l.historico_banco = historico;
            l.id_conta = id_conta;
            // This runs on c, so its entries commit or roll back together with the payment.
            Contabilizacao.escriturarPagto_inserir(c, l);
        }
        // This runs after the loop no matter how many items were skipped, so on commit the ordem
        // leaves the open list.
        executar(c, "UPDATE CONTABIL_ORDEM_PAGTO SET BAIXADO = 'S' WHERE ID_ORDEM = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", id_ordem, Global.exercicio, Global.Orgao.id);
    }

    private void fechar() {
        // Inside a dialog, the dialog is disposed. In the main window, the window's callback is
        // called. Otherwise the panel simply removes itself from its parent.
        if (getTopLevelAncestor() instanceof javax.swing.JDialog) {
            ((javax.swing.JDialog) getTopLevelAncestor()).dispose();
        } else if (principal != null) {
            principal.callback.acao();
        } else if (getParent() != null) {
            getParent().remove(this);
        }
    }

    private void initComponents() {
        txtData = new EddyFormattedTextField();
        txtData.setMask("##/##/####");
        txtData.setColumns(8);
        // The column classes make column 0 a checkbox and keep column 1 an Integer. Only the
        // checkbox column is editable.
        mdlOrdens = new DefaultTableModel(new String[]{"", "Ordem", "Data", "Conta", "Total"}, 0) {
            @Override
            public Class getColumnClass(int c) {
                return c == 0 ? Boolean.class : c == 1 ? Integer.class : String.class;
            }

            @Override
            public boolean isCellEditable(int r, int c) {
                return c == 0;
            }
        };
        JTable tbl = new JTable(mdlOrdens);
        tbl.getColumnModel().getColumn(0).setMaxWidth(30);
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("BAIXA DE ORDEM DE PAGAMENTO - marque as ordens e informe a data do pagamento:"));
        topo.add(txtData);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnBaixar = new JButton("Baixar"), btnFechar = new JButton("Fechar");
        btnBaixar.addActionListener(e -> baixar());
        btnFechar.addActionListener(e -> fechar());
        botoes.add(btnBaixar);
        botoes.add(btnFechar);
        setLayout(new BorderLayout());
        add(topo, BorderLayout.NORTH);
        add(new JScrollPane(tbl), BorderLayout.CENTER);
        add(botoes, BorderLayout.SOUTH);
    }

    private EddyFormattedTextField txtData;
    private DefaultTableModel mdlOrdens;
}
