/*
 * Lists the current organ's extra records from the previous exercise, leaving out type 'O', with a
 * computed balance for each, and copies them into the current exercise. When the window opens,
 * preencherTabela loads the rows for Global.exercicio - 1. For each row it runs three aggregate
 * queries and computes VL_ANTERIOR + revenue - (cancelled + paid). Importar re-reads each listed
 * row and inserts a copy under Global.exercicio, using the table's balance as VL_ANTERIOR and
 * remapping the account to the current chart. Remover deletes the current exercise's copies and
 * reloads the list. Each write runs in one transaction from acesso.novaTransacao.
 */
package contabil.abertura;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

public class DlgImportarFichasExtrasExercicioAnterior extends JDialog {

    /**
     * Database access supplied by the caller, used for one-shot queries (getVector, getMatrizPura)
     * and to open the transactions that importar and the remove button commit or roll back.
     */
    private Acesso acesso;
    /**
     * Column positions are fixed by inicializarTabela: 0 id, 1 type, 2 name, 3 account name, 4
     * balance text. importar reads cells 0, 1 and 4 back by these indices.
     */
    private EddyTableModel mdlPrincipal;
    /**
     * Stays false until importar commits, so the code that opened the dialog can tell whether an
     * import took place.
     */
    private boolean verifica = false;

    // Variables declaration - do not modify
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JScrollPane jScrollPane1;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JTable tblPrincipal;
    // End of variables declaration

    private void preencherExercicios() {
        // Builds a query for the exercises earlier than Global.exercicio, newest first, and runs
        // it through acesso.
        String sql = "SELECT ID_EXERCICIO \n"
                + "FROM EXERCICIO \n"
                + "WHERE ID_EXERCICIO < " + Global.exercicio + "\n"
                + "ORDER BY 1 DESC";
        acesso.getVector(sql);

    }

    /**
     * Creates new form DlgImportarFichasExtrasExercicioAnterior
     */
    public DlgImportarFichasExtrasExercicioAnterior(Acesso acesso, Frame parent) {
        // Modal, so the owning frame is blocked until the dialog is closed.
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        this.setLocationRelativeTo(parent);
        preencherExercicios();
        // This must come after initComponents, which installs the EddyTableModel this cast relies
        // on, and before inicializarTabela, which adds columns through mdlPrincipal.
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
    }

    private void inicializarTabela() {
        // Columns are added in a fixed order, and that order sets the cell indices used by
        // preencherTabela and importar.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Cód. ficha");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Tipo ficha");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Plano de Conta");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        //DECLARAR A QUANTIADE DE COLUNAS E SEUS TAMANHOS
        int[] t = {30, 15, 130, 130, 45};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            // Looks the column up by its header text, so each header must be unique.
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
        }
    }
    
    /**
     * Sums CONTABIL_VARIACAO values for one extra record, organ and exercise. The sum is
     * subtracted from the balance in preencherTabela. The branch depends on the record's title id.
     */
    private double getCancelado(int idFicha, int id_titulo, String id_orgao, int id_exercicio) {

        // EXTRACT(MONTH) is always 1 to 12, so this keeps every dated row of the year. Rows whose
        // DATA is null drop out because the comparison is unknown.
        String condicao = " AND EXTRACT(MONTH FROM DATA) <= 12";

        String conta = "";

        conta = "'631990000', '632910100'";

        String sql = "";

        // For title 1, a row counts if its ficha is in the fixed id list or if a linked event item
        // debits or credits one of the two account codes. The sum is then negated.
        if (id_titulo == 1) {

            sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V \n"
                    + "LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA\n"
                    + "LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"
                    + "WHERE (V.ID_FICHA IN (8,50,53,54) or PD.id_plano in (" + conta + ") or  PC.id_plano in (" + conta + ") )\n"
                    + "AND V.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND V.ID_EXERCICIO = " + id_exercicio + condicao + "\n"
                    + "AND ID_EXTRA = " + idFicha;
        } else {

            // For other titles, the query only sums variation rows marked TIPO_FICHA 'E' for this
            // record.
            sql = "SELECT SUM(VALOR) FROM CONTABIL_VARIACAO \n"
                    + "WHERE TIPO_FICHA = 'E'\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND ID_EXERCICIO = " + id_exercicio + "\n"
                    + "AND ID_EXTRA = " + idFicha
                    + condicao;
        }

        // An aggregate without GROUP BY always returns exactly one row, so get(0) is present. Its
        // first column holds the sum, which extrairDouble converts.
        Vector qry = (Vector) acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums receipts of TIPO 'REE' or 'REA' posted against this extra record in the given organ and
     * exercise for the whole year. The result is added to the balance.
     */
    public double getReceita(int idFicha, String id_orgao, int id_exercicio) {
        String condicao = "";
        condicao = " AND EXTRACT(MONTH FROM DATA) <= 12";

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA \n"
                + "WHERE TIPO IN ('REE', 'REA') AND TIPO_FICHA = 'E'\n"
                + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND ID_EXTRA = " + idFicha
                + condicao;

        Vector qry = (Vector) acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Sums payments whose commitment references this extra record, filtered by payment date. Title
     * 1 and the other titles each use their own set of TIPO_DESPESA codes. Only the second set
     * also requires TIPO_FICHA 'E'.
     */
    public double getPagamento(int idFicha, int titulo, String id_orgao, int id_exercicio) {
        String condicao = "";
        condicao = " AND EXTRACT(MONTH FROM P.DATA) <= 12";

        String sql = "";

        if (titulo == 1) {
            sql = "SELECT SUM(P.VALOR) \n"
                    + "FROM CONTABIL_EMPENHO E \n"
                    + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "WHERE P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA') \n"
                    + "AND E.ID_EXTRA = " + idFicha
                    + condicao;
        } else {
            sql = "SELECT SUM(P.VALOR) \n"
                    + "FROM CONTABIL_EMPENHO E \n"
                    + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                    + "WHERE E.TIPO_FICHA = 'E' \n"
                    + "AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND P.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA') \n"
                    + "AND E.ID_EXTRA = " + idFicha
                    + condicao;
        }

        Vector qry = (Vector) acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Fills the table with one row per extra record of id_exercicio. The connection opened here is
     * only used for reading and is closed in the finally block.
     */
    private void preencherTabela(int id_exercicio) {
        DlgProgresso dlg = new DlgProgresso(this, 0, 0);
        dlg.getLabel().setText("Carregando fichas extras...");
        dlg.setVisible(true);

        // Columns 2 to 4 of this select feed cells 1 to 3 by position. ID_EXTRA, VL_ANTERIOR and
        // ID_TITULO are read by name.
        String sql = "SELECT F.ID_EXTRA, F.TIPO_FICHA, F.NOME, P.NOME, F.VL_ANTERIOR, F.ID_TITULO \n\n"
                + "FROM CONTABIL_FICHA_EXTRA F\n\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = F.ID_REGPLANO\n\n"
                + "WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND F.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND f.tipo_ficha <> 'O'";

        Connection c = null;
        try {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            int i = 0;
            while (rs.next()) {
                i++;
                // Reports the running row count to the progress dialog, because the total is not
                // known before the loop ends.
                dlg.setProgress(i);
                EddyTableModel.Row r = mdlPrincipal.addRow();
                int id_extra = rs.getInt("ID_EXTRA");
                int id_titulo = rs.getInt("ID_TITULO");

                r.setCellData(0, id_extra);
                r.setCellData(1, rs.getString(2));
                r.setCellData(2, rs.getString(3));
                r.setCellData(3, rs.getString(4));
                
                // Each of these helpers runs its own query through acesso rather than through c,
                // so every listed record costs three extra round trips.
                double vl_cancelado = getCancelado(id_extra, id_titulo, Global.Orgao.id, id_exercicio);
                double vl_receita = getReceita(id_extra, Global.Orgao.id, id_exercicio);
                double vl_pago = getPagamento(id_extra, id_titulo, Global.Orgao.id, id_exercicio);
                
                // Example: VL_ANTERIOR 1000, receipts 200, cancelled 50 and paid 300 give 1000 +
                // 200 - (50 + 300) = 850. With paid 1300 the result is -150, and the row is
                // painted red.
                double saldo = (rs.getDouble("VL_ANTERIOR") + vl_receita) - (vl_cancelado + vl_pago);
                
                if (saldo < 0) {
                    r.setRowBackground(Color.RED);
                    r.setRowForeground(Color.WHITE);
                }
                
                // The balance is stored as Brazilian-formatted text. importar turns it back into a
                // number with parseBrStrToDouble, so the two formats must stay matched.
                r.setCellData(4, Util.parseSqlToBrFloat(saldo));
            }
            // Rows are added without notifying the table, so this single event refreshes the view
            // after the loop.
            mdlPrincipal.fireTableDataChanged();
            rs.getStatement().close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            dlg.dispose();
        }
    }

    /**
     * Deletes the organ's non-'O' extra records of id_exercicio through the caller's connection
     * and does not commit. The caller decides on commit or rollback.
     */
    private void removerFichas(Connection c, int id_exercicio) throws SQLException {

        Statement s = c.createStatement();

        String sql = "DELETE FROM CONTABIL_FICHA_EXTRA \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND tipo_ficha <> 'O'";
        s.executeUpdate(sql);
        s.close();
    }

    /**
     * Reports whether the current exercise already has non-'O' extra records for the organ.
     */
    private boolean possuiFichaExercicio(Connection c) throws SQLException {
        String sql = "SELECT COUNT(*) \n"
                + "FROM CONTABIL_FICHA_EXTRA \n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND TIPO_FICHA <> 'O'"; // ignora as fichas do tipo 'O'

        ResultSet rs = c.createStatement().executeQuery(sql);

        // COUNT(*) always yields one row, so next() here always moves onto a row.
        rs.next();
        int qtde = rs.getInt(1);
        rs.getStatement().close();

        return qtde != 0;
    }

    /**
     * Copies every row in the table from id_exercicio into Global.exercicio inside a single
     * transaction.
     */
    private void importar(int id_exercicio) {
        Connection c = null;
        DlgProgresso dlg = new DlgProgresso(this, 0, mdlPrincipal.getRowCount());

        dlg.getLabel().setText("Importando fichas extras...");
        dlg.setVisible(true);

        // Select positions 1 to 11 match insert positions 1 to 11. From position 12 they differ,
        // because the insert has VL_ANTERIOR there. For that reason the later columns are set by
        // name.
        String sql_select = "SELECT ID_EXERCICIO, ID_EXTRA, ID_ORGAO, NOME, ID_TITULO, TIPO_FICHA, ID_RTCE, ID_DTCE, COMP_CADASTRO, ID_FORNECEDOR, ID_RECURSO, CREDOR_IMPRIMIR, INATIVO, ID_REGPLANO, TRANSFERE, ID_CONTRATO, RETENCAO_EXTRA\n"
                + "FROM CONTABIL_FICHA_EXTRA \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND TIPO_FICHA <> 'O'";
        String sql_insert = "INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXERCICIO, ID_EXTRA, ID_ORGAO, NOME, ID_TITULO, TIPO_FICHA, ID_RTCE, ID_DTCE, COMP_CADASTRO, ID_FORNECEDOR, ID_RECURSO, VL_ANTERIOR, CREDOR_IMPRIMIR, INATIVO, ID_REGPLANO, TRANSFERE, ID_CONTRATO, RETENCAO_EXTRA) \n"
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        try {
            c = acesso.novaTransacao();

            // If copies already exist, the user must confirm. Declining throws, which reaches the
            // catch block, rolls back and rethrows the exception wrapped.
            if (possuiFichaExercicio(c)) {
                if (!Util.confirmado("Já existem fichas extras importadas referente ao exercicio " + Global.exercicio + "\n"
                        + "deseja atualiza-las?")) {
                    Util.mensagemAlerta("Já possui fichas extras importadas!\n Para adicionar ou atualizar novas fichas extras, \n terá que remover as fichas enteriormente importadas.");
                    throw new RuntimeException("Importação cancelada!");
                }

                // The delete shares the transaction with the inserts. If a later insert fails, the
                // rollback restores the deleted records.
                removerFichas(c, Global.exercicio);
            }

            for (int i = 0; i < mdlPrincipal.getRowCount(); i++) {
                dlg.setProgress(i);

                // Re-reads the source record using the id and type shown in cells 0 and 1 of the
                // table row.
                ResultSet rs = c.createStatement().executeQuery(sql_select + " AND ID_EXTRA = " + mdlPrincipal.getValueAt(i, 0)
                        + " AND TIPO_FICHA = " + Util.quotarStr(mdlPrincipal.getValueAt(i, 1)));
                rs.next();

                PreparedStatement ps = c.prepareStatement(sql_insert);
                // Copies ID_EXTRA through ID_RECURSO unchanged. Position 1 is left for the new
                // exercise, set just below.
                for (int j = 2; j <= 11; j++) {
                    ps.setObject(j, rs.getObject(j));
                }

                ps.setInt(1, Global.exercicio);
                // The new opening value is the balance computed when the table was filled, not a
                // value re-read from the database.
                ps.setDouble(12, Util.parseBrStrToDouble((String) mdlPrincipal.getValueAt(i, 4)));
                ps.setString(13, rs.getString("CREDOR_IMPRIMIR"));
                ps.setString(14, rs.getString("INATIVO"));
                // The source account id belongs to the previous year's chart, so it is translated
                // to the current chart. The translation yields 0 when no match is found.
                ps.setInt(15, getPlanoContaAtual(c, rs.getInt("ID_REGPLANO")));
                ps.setString(16, rs.getString("TRANSFERE"));
                ps.setString(17, rs.getString("ID_CONTRATO"));
                ps.setString(18, rs.getString("RETENCAO_EXTRA"));
                ps.executeUpdate();
            }
            // There is one commit after all rows, so the import either lands completely or not at
            // all.
            c.commit();
            Util.mensagemInformacao("Importação concluída!");

            setVerifica(true);

        } catch (Exception ex) {
            try {
                c.rollback();
            } catch (SQLException ex2) {
                ex2.printStackTrace();
            }
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            dlg.dispose();
        }
    }

    /**
     * Maps a previous-year account id to the current exercise. It reads the old account code, then
     * looks for a mapping in contabil_plano_conta_anterior, and falls back to a level-6 account
     * whose code starts with the old code. It returns 0 after an alert when no step finds a match.
     */
    private int getPlanoContaAtual(Connection c, int id) throws SQLException {
        String id_plano_anterior = "";

        int id_plano_atual = 0;

        String sql = "SELECT ID_PLANO \n"
                + "FROM CONTABIL_PLANO_CONTA \n"
                + "WHERE ID_REGPLANO = " + id;

        ResultSet rs = c.createStatement().executeQuery(sql);
        if (rs.next()) {
            id_plano_anterior = rs.getString(1);
        } else {
            Util.mensagemAlerta("PLANO DE CONTAS NÃO FOI ENCONTRADO " + id);
        }
        rs.getStatement().close();
        // If the old account has no code, or its id was not found, the method returns 0 straight
        // away without searching the current chart.
        if (id_plano_anterior == null || id_plano_anterior.isEmpty()) {
            return id_plano_atual;
        }

        // busca a conta correspondente no plano do exercicio atual
        sql = "select pa.id_regplano\n"
                + "from contabil_plano_conta_anterior pa\n"
                + "where pa.id_plano = " + Util.quotarStr(id_plano_anterior) + "\n"
                + "and pa.id_exercicio = " + Global.exercicio;

        rs = c.createStatement().executeQuery(sql);
        if (rs.next()) {
            id_plano_atual = rs.getInt(1);
        } else {
            // Fallback prefix search. Example: old code "1111" matches a current level-6 account
            // whose code begins "1111".
            sql = "SELECT ID_REGPLANO \n"
                    + "FROM CONTABIL_PLANO_CONTA \n"
                    + "WHERE NIVEL = 6 \n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + " \n"
                    + "AND ID_PLANO LIKE " + Util.quotarStr(id_plano_anterior + "%");

            rs = c.createStatement().executeQuery(sql);
            // There is no ORDER BY, so when several accounts share the prefix, the database
            // decides which one comes first.
            if (rs.next()) {
                id_plano_atual = rs.getInt(1);
            } else {
                Util.mensagemAlerta("PLANO DE CONTAS ATUAL NÃO FOI ENCONTRADO " + id_plano_anterior);
            }
        }

        return id_plano_atual;
    }

    /**
     * @return the verifica
     */
    public boolean isVerifica() {
        return verifica;
    }

    /**
     * @param verifica the verifica to set
     */
    public void setVerifica(boolean verifica) {
        // Set by importar once its transaction has committed.
        this.verifica = verifica;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        // Closing the window disposes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importação de fichas extras do exercício anterior");
        // Data loads on windowOpened, so the table is filled only once the dialog is shown.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // This is the model the constructor casts to EddyTableModel.
        tblPrincipal.setModel(new eddydata.modelo.tabela.EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        jButton1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jButton1.setText("Importar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jButton2.setText("Remover");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(labAjuda1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2)
                    .addComponent(labAjuda1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>                        

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        // The delete is committed at once. The table is then cleared and reloaded from the
        // previous exercise, so the user can import again.
        if (Util.confirmado("Deseja remover as fichas extras do exercício de " + Global.exercicio + "?")) {
            Connection c = null;
            try {
                c = acesso.novaTransacao();

                DlgProgresso dlg = new DlgProgresso(this, 0, 0);
                dlg.getLabel().setText("Carregando fichas extras...");
                dlg.setVisible(true);

                removerFichas(c, Global.exercicio);
                c.commit();
                // Rows must be cleared before preencherTabela runs, because that method only
                // appends rows.
                mdlPrincipal.clearRows();
                dlg.dispose();
                Util.mensagemAlerta("Fichas extra removidas com sucesso! Não esqueça de importar as fichas novamente.");
                preencherTabela(Global.exercicio - 1);

            } catch (SQLException ex) {
                try {
                    c.rollback();
                } catch (SQLException ex2) {
                    ex2.printStackTrace();
                }
                // Only SQLException is turned into a message here. A RuntimeException raised by
                // preencherTabela propagates out of the handler.
                Util.mensagemErro(ex.getMessage());
            } finally {
                try {
                    c.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // The source is always the exercise just before Global.exercicio, the same one the table
        // was filled from.
        importar(Global.exercicio - 1);
    }

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {
        // Opens the help page for this screen.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Importação de Fichas Extras dos Exercícios Anteriores");
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        // Fills the table from the previous exercise as soon as the dialog appears.
        preencherTabela(Global.exercicio - 1);
    }

}
