/*
 * Lists the transfers of resources still open for the current órgão and exercício in a checkbox
 * table. On Baixar, it turns every checked one into a bank transfer. The constructor builds the
 * widgets, fills the date with today and loads the table. baixar works row by row, each row with
 * its own connection, and reloads the table at the end. The table model and the date field are
 * shared by all methods and exist only after initComponents; Fechar hands control back through the
 * main form's callback or detaches the panel.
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
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Baixa of the transfers of resources (CONTABIL_TRANSF_RECURSO) not yet baixadas: each one checked
 * becomes a bank transfer (CONTABIL_TRANSF_BANCARIA) of the total of its items on the chosen date,
 * posted through Contabilizacao (TRB) with the withdrawal from the origin account and the deposit in
 * the destination, and is marked BAIXADO; each in one transaction.
 */
public class BaixaTransferencia extends JPanel {

    private final FrmPrincipal principal;
    private final Acesso acesso;

    public BaixaTransferencia(FrmPrincipal principal, Acesso acesso) {
        this.principal = principal;
        this.acesso = acesso;
        // initComponents must run first: txtData and mdl are null until it creates them, and both
        // the next line and preencher use them.
        initComponents();
        txtData.setText(Util.hoje());
        preencher();
    }

    private void preencher() {
        // Clearing first makes every call a full reload, so rows baixadas since the last load
        // disappear instead of being listed twice.
        mdl.setRowCount(0);
        try {
            // COALESCE makes a null BAIXADO count as open, so only 'S' hides a transfer. The total
            // is a subquery over the items with the same transfer, órgão and exercício.
            for (Object[] l : BaixaOP.consultar(acesso.getConexao(), acesso, "SELECT T.ID_TRANSFERE, T.ID_ORDEM, T.ID_CONTA_ORIGEM, T.ID_CONTA_DESTINO,"
                    + " (SELECT SUM(I.VALOR) FROM CONTABIL_TRANSF_RECURSO_ITEM I WHERE I.ID_TRANSFERE = T.ID_TRANSFERE AND I.ID_ORGAO = T.ID_ORGAO"
                    + " AND I.ID_EXERCICIO = T.ID_EXERCICIO) FROM CONTABIL_TRANSF_RECURSO T\n"
                    + "WHERE T.ID_ORGAO = ? AND T.ID_EXERCICIO = ? AND COALESCE(T.BAIXADO, 'N') <> 'S' ORDER BY T.ID_TRANSFERE", Global.Orgao.id, Global.exercicio)) {
                // Column 0 starts unchecked. The value column holds the total already formatted as
                // Brazilian text, while column 1 keeps the integer id that baixar reads back.
                mdl.addRow(new Object[]{false, Util.extrairInteiro(l[0]), Util.extrairStr(l[1]), Util.extrairStr(l[2]), Util.extrairStr(l[3]),
                    Util.parseSqlToBrFloat(Util.extrairDouble(l[4]))});
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao obter as transferências.", ex);
        }
    }

    private void baixar() {
        String data = txtData.getText();
        java.util.Date dt;
        try {
            // A text that fails to parse and a parse that throws both end as null, so one check
            // below covers them.
            dt = Util.parseBrStrToDate(data);
        } catch (Exception e) {
            dt = null;
        }
        // The date must fall in the year of the open exercício, since the bank transfer is written
        // under Global.exercicio.
        if (dt == null || Util.getAno(dt) != Global.exercicio) {
            Util.mensagemAlerta("Data inválida!");
            return;
        }
        for (int r = 0; r < mdl.getRowCount(); r++) {
            if (!Boolean.TRUE.equals(mdl.getValueAt(r, 0))) {
                continue;
            }
            // Only the id is taken from the table. The accounts, ordem and total are read again
            // below inside the row's own transaction, so values changed since the table was loaded
            // are not used.
            int id = (Integer) mdl.getValueAt(r, 1);
            // Each checked row gets its own connection, closed in the finally block whatever path
            // the loop takes, continue and return included.
            Connection c = acesso.novaTransacao();
            try {
                List<Object[]> v = BaixaOP.consultar(c, acesso, "SELECT T.ID_CONTA_ORIGEM, T.ID_CONTA_DESTINO, T.ID_ORDEM, (SELECT SUM(I.VALOR) FROM CONTABIL_TRANSF_RECURSO_ITEM I"
                        + " WHERE I.ID_TRANSFERE = T.ID_TRANSFERE AND I.ID_ORGAO = T.ID_ORGAO AND I.ID_EXERCICIO = T.ID_EXERCICIO) FROM CONTABIL_TRANSF_RECURSO T"
                        + " WHERE T.ID_TRANSFERE = ? AND T.ID_ORGAO = ? AND T.ID_EXERCICIO = ?", id, Global.Orgao.id, Global.exercicio);
                // If the transfer no longer exists, the list is empty, get(0) throws, and the
                // generic handler below rolls back and reports the id.
                Object[] t = v.get(0);
                if (t[0] == null || t[1] == null) {
                    Util.mensagemAlerta("A transferência " + id + " não tem as contas de origem e destino!");
                    // This skips only this row; the connection is still closed by finally and the
                    // next checked row is tried.
                    continue;
                }
                // The caixa must be open on the chosen date for the órgão, and without it no other
                // row could be posted either. The method therefore returns at once, leaving the
                // table as it is and skipping the reload at the end.
                if (BaixaOP.consultar(c, acesso, "SELECT 1 FROM CONTABIL_CAIXA WHERE DATA = ? AND ID_ORGAO = ?", new java.sql.Date(dt.getTime()), Global.Orgao.id).isEmpty()) {
                    Util.mensagemAlerta("Não existe caixa aberto nesta data (" + data + ")!");
                    return;
                }
                // This is the new key of the bank transfer. It is also used as id_lancto of the
                // posting, so the delete below can remove the matching row.
                int chave = acesso.gerarChave("CONTABIL_TRANSF_BANCARIA", "ID_TRANSFERE", "");
                double valor = Util.extrairDouble(t[3]);
                String historico = "TRANSF. RECURSOS ORDEM PAGTO " + Util.extrairStr(t[2]);
                // Origin and destination órgão are both the current órgão. The date goes in as
                // java.sql.Date, while the posting below receives the text as typed.
                BaixaOP.executar(c, "INSERT INTO CONTABIL_TRANSF_BANCARIA (ID_TRANSFERE, DATA, ID_EXERCICIO, ID_ORGAO, ID_ORIGEM, ID_CONTA_ORIGEM, ID_DESTINO,"
                        + " ID_CONTA_DESTINO, ID_TIPO, DOCUMENTO, HISTORICO, VALOR, COMP_CADASTRO, DUODECIMO, TRANSF_RECURSO)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1, 'TRANSF.RECURSO', ?, ?, ?, 'OUTRAS', 'S')", chave, new java.sql.Date(dt.getTime()), Global.exercicio,
                        Global.Orgao.id, Global.Orgao.id, Util.extrairInteiro(t[0]), Global.Orgao.id, Util.extrairInteiro(t[1]), historico, valor, Global.Competencia.getValue());
                BaixaOP.executar(c, "UPDATE CONTABIL_TRANSF_RECURSO SET BAIXADO = 'S' WHERE ID_TRANSFERE = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?", id, Global.Orgao.id, Global.exercicio);
                // The insert and the BAIXADO flag are committed before posting, so the posting
                // runs against rows already saved.
                c.commit();
                Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
                l.id_lancto = chave;
                l.id_conta = l.id_conta_origem = Util.extrairInteiro(t[0]);
                l.id_conta_destino = Util.extrairInteiro(t[1]);
                l.data = data;
                l.historico = historico;
                l.documento = "TRANSF.RECURSO";
                l.tipo_evento = "TRB";
                l.evento = "1";
                l.valor = valor;
                l.id_orgao = l.id_origem = l.id_destino = Global.Orgao.id;
                l.id_exercicio = Global.exercicio;
                try {
                    // If posting fails, the committed work is undone by hand: the bank transfer is
                    // deleted, the transfer is reopened with BAIXADO = 'N', and that is committed,
                    // leaving the row open for another try.
                    Contabilizacao.escriturarTransferencia_inserir(acesso, l);
                } catch (Contabilizacao.ContabilizacaoException e) {
                    BaixaOP.executar(c, "DELETE FROM CONTABIL_TRANSF_BANCARIA WHERE ID_TRANSFERE = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?", chave, Global.Orgao.id, Global.exercicio);
                    BaixaOP.executar(c, "UPDATE CONTABIL_TRANSF_RECURSO SET BAIXADO = 'N' WHERE ID_TRANSFERE = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?", id, Global.Orgao.id, Global.exercicio);
                    c.commit();
                    Util.mensagemAlerta("Não foi possível fazer os lançamentos no movimento bancário; a transferência " + id + " não foi baixada.\n\nMotivo: " + e.getMessage());
                }
            } catch (Exception ex) {
                try {
                    // Any other failure rolls back what this row's transaction has not yet
                    // committed, and the loop goes on with the next checked row.
                    c.rollback();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Util.erro("Falha ao efetuar baixa da transferência " + id + ".", ex);
            } finally {
                try {
                    c.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // The reload makes transfers marked 'S' leave the list.
        preencher();
    }

    private void fechar() {
        // Inside the main form, the callback decides what replaces the panel; standing alone, the
        // panel just removes itself from its container.
        if (principal != null) {
            principal.callback.acao();
        } else if (getParent() != null) {
            getParent().remove(this);
        }
    }

    private void initComponents() {
        txtData = new EddyFormattedTextField();
        txtData.setMask("##/##/####");
        txtData.setColumns(8);
        mdl = new DefaultTableModel(new String[]{"", "Transferência", "Ordem", "Conta origem", "Conta destino", "Valor"}, 0) {
            @Override
            public Class getColumnClass(int c) {
                // Boolean makes column 0 render as a checkbox, and Integer keeps the id a number,
                // which baixar casts directly.
                return c == 0 ? Boolean.class : c == 1 ? Integer.class : String.class;
            }

            @Override
            public boolean isCellEditable(int r, int c) {
                // Only the checkbox can be edited; the other cells are read-only display.
                return c == 0;
            }
        };
        JTable tbl = new JTable(mdl);
        tbl.getColumnModel().getColumn(0).setMaxWidth(30);
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("BAIXA DE TRANSFERÊNCIA DE RECURSOS - marque as transferências e informe a data:"));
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
    private DefaultTableModel mdl;
}
