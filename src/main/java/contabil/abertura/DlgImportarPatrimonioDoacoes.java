/*
 * Lists the current exercise's property items incorporated by donation in a chosen month and posts
 * one accounting variation entry for each listed row. The month combo drives preencherTabela,
 * which queries the items into the table model and totals their current value. The Import button
 * runs importar on a single transaction: validar and mesEncerrado check the date and earlier
 * postings, getIdFichaVariacao picks the variation ficha for each row, and each row whose plan
 * account is found is inserted before one commit. The mapFicha list keeps ficha choices made
 * during one import so the user is asked only once per account.
 */
package contabil.abertura;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Frame;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class DlgImportarPatrimonioDoacoes extends javax.swing.JDialog {

    /**
     * Source of new transactions for both the listing query and the import.
     */
    private Acesso acesso;
    /**
     * Model behind tblPrincipal; columns 0 to 6 are read by position in importar, so their order
     * must stay as inicializarTabela defines it.
     */
    private EddyTableModel mdlPrincipal;
    /**
     * Ficha numbers picked by the user for an account during the current import; importar clears
     * it at the start so choices never carry over between runs.
     */
    private List<Ficha> mapFicha = new ArrayList();

    /**
     * Dialog is modal; initComponents must run first because it creates tblPrincipal and its
     * model, which are then cast, given columns and filled for the combo's initial selection
     * (index 0, so month 1).
     */
    public DlgImportarPatrimonioDoacoes(Acesso acesso, Frame parent) {
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        setLocationRelativeTo(parent);
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
        Integer mes = txtMes.getSelectedIndex() + 1;
        mdlPrincipal.clearRows();
        preencherTabela(mes);
    }

    /**
     * Defines the seven columns read later by index: 5 is the fixed account used for the ficha
     * lookup and history text, 6 is the plan id from the query. The width array has one entry per
     * column, so adding a column without a width makes t[i] go out of bounds.
     */
    private void inicializarTabela() {

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data Incorporação");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Bem Patrimonial");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor Atual");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor Depreciado");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Plano");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Plano - Grupo Padrão");
        c.setAlign(SwingConstants.LEFT);
        mdlPrincipal.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        int[] t = new int[]{120, 250, 80, 90, 90, 120, 120};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
        }
    }

    /**
     * Fills the table with the month's items of the current exercise and body and shows the sum of
     * their current value in txtVlTotal. Callers clear the rows first; this method only appends.
     * Any SQLException is rethrown unchecked and the connection is closed in finally.
     */
    private void preencherTabela(int mes) {

        String sql = "";

        // aquisicao = 3: bens incorporados por doação
        sql = "select  distinct pt.dt_cadastro,m.nome,pt.valor,pt.valor_atual,pt.valor_depreciado,GA.ID_SYRIRIA AS ID_PLANO from patrimonio_tombamento pt\n"
                + "inner join estoque_material m on m.id_material = pt.id_material\n"
                + "INNER JOIN PATRIMONIO_GRUPO_SYRIRIA GA ON GA.ID_GRUPO_SYRIRIA = pt.ID_GRUPO_SYRIRIA\n"
                + "WHERE extract(YEAR FROM dt_cadastro) = " + Global.exercicio + "\n"
                + "AND extract(month FROM dt_cadastro) = " + mes+ "\n"
                + "AND extract(month FROM dt_cadastro) = " + mes + "\n"
                + "AND pt.aquisicao = " + 3 + "\n"
                + "AND pt.ID_ORGAO = '" + Global.Orgao.id + "'\n"
                + "ORDER BY pt.dt_cadastro";

        // A new transaction is used only for reading here; nothing is committed.
        Connection c = null;
        try {
            c = acesso.novaTransacao();

            ResultSet rs = c.createStatement().executeQuery(sql);

            DecimalFormat df = new DecimalFormat("0.000");
            df.setRoundingMode(RoundingMode.HALF_UP);

            EddyTableModel.Row r;
            double valorAtual = 0;

            // Each result row becomes one table row; money cells are stored as Brazilian-formatted
            // strings, which importar later parses back with parseBrStrToDouble.
            while (rs.next()) {
                r = mdlPrincipal.addRow();
                r.setCellData(0, rs.getString("dt_cadastro"));
                r.setCellData(1, rs.getString("nome"));
                // Each amount is offset by 0.005 before truncarValor at two places, and the same
                // expression is used for the total so the sum matches the cells shown.
                r.setCellData(2, Util.parseSqlToBrFloat(Util.truncarValor(rs.getDouble("valor") + 0.005, 2)));
                r.setCellData(3, Util.parseSqlToBrFloat(Util.truncarValor(rs.getDouble("VALOR_ATUAL") + 0.005, 2)));
                r.setCellData(4, Util.parseSqlToBrFloat(Util.truncarValor(rs.getDouble("VALOR_DEPRECIADO") + 0.005, 2)));
                // Column 5 gets the same account code on every row, so every row asks
                // getIdFichaVariacao about the same account.
                r.setCellData(5, "451220204");
                r.setCellData(6, rs.getString("ID_PLANO"));
                // Running total of the current value column; zero when the month has no rows.
                valorAtual += Util.truncarValor(rs.getDouble("VALOR_ATUAL") + 0.005, 2);
            }
            mdlPrincipal.fireTableDataChanged();
            rs.getStatement().close();

            txtVlTotal.setValue(valorAtual);

        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posts one CONTABIL_VARIACAO row per table row inside one transaction. Steps run in order:
     * date present, validar, mesEncerrado, then per row ficha choice, plan lookup and insert, then
     * one commit. A cancelled ficha choice rolls back every insert made so far; a missing plan
     * account only skips that row with a warning and the others are still committed. Any other
     * exception rolls back and is rethrown unchecked.
     */
    private void importar() {

        // Starts each import with no remembered ficha choices.
        mapFicha.clear();

        // The text compared is what the masked date field holds when nothing was typed.
        if ((txtDataVariacao.getText()).equals("  /  /    ")) {
            Util.mensagemAlerta("Data da Variação DEVE ser informada.");
            return;
        }

        // The month comes from the combo and goes into the history text; the posting date comes
        // from txtDataVariacao.
        Integer mes = txtMes.getSelectedIndex() + 1;

        Connection c = null;

        // Progress range runs from 0 to the number of table rows, advanced once per row.
        DlgProgresso dlg = new DlgProgresso(this, 0, mdlPrincipal.getRowCount());
        dlg.getLabel().setText("Importando Patrimônio...");
        dlg.setVisible(true);

        String sql_insert = "insert into CONTABIL_VARIACAO (ID_VARIACAO, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, HISTORICO, VALOR, ID_REGPLANO) values (?, ?, ?, ?, ?, ?, ?, ?)";

        try {
            c = acesso.novaTransacao();

            // Both checks return early inside the try, so the finally block still closes the
            // connection and disposes the progress dialog.
            if (!validar(c, mes)) {
                return;
            }

            if (mesEncerrado(c)) {
                return;
            }

            for (int i = 0; i < mdlPrincipal.getRowCount(); i++) {
                dlg.setProgress(i);

                // Zero means no ficha exists for the account or the user cancelled the choice;
                // either way the whole import is rolled back.
                int id_ficha_variacao = getIdFichaVariacao(c, Util.extrairStr(mdlPrincipal.getValueAt(i, 5)));

                if (id_ficha_variacao == 0) {
                    Util.mensagemInformacao("Operação cancelada!");
                    c.rollback();
                    return;
                }

                // Finds the level-6 plan record for the row's plan id (column 6) in the current
                // exercise; its ID_REGPLANO goes into the insert.
                String sql_plano = "select p.ID_REGPLANO \n"
                        + "from CONTABIL_PLANO_CONTA p \n"
                        + "where p.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + " and p.nivel = 6 and p.ID_PLANO = " + Util.quotarStr(mdlPrincipal.getValueAt(i, 6));

                ResultSet rs = c.createStatement().executeQuery(sql_plano);

                if (rs.next()) {

                    PreparedStatement ps = c.prepareStatement(sql_insert);
                    // Each insert takes a fresh id from the GEN_ID_VARIACAO generator.
                    int id_variacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
                    ps.setInt(1, id_variacao);
                    ps.setInt(2, Global.exercicio);
                    ps.setString(3, Global.Orgao.id);
                    ps.setDate(4, new Date(Util.parseBrStrToDate(txtDataVariacao.getText()).getTime()));
                    ps.setInt(5, id_ficha_variacao);
                    // This history text, starting with month/exercise and DOAÇÕES, is exactly what
                    // validar searches for to detect an earlier import of the same month.
                    ps.setString(6, mes + "/" + Global.exercicio + " DOAÇÕES EFETUADAS NO PERÍODO - CLASSIFICAÇÃO: " + mdlPrincipal.getValueAt(i, 5));
                    // Posts the acquisition value (column 2), not the current value; the cast
                    // needs the cell to hold a String, as preencherTabela stores it.
                    ps.setDouble(7, Util.parseBrStrToDouble((String) mdlPrincipal.getValueAt(i, 2)));
                    ps.setInt(8, rs.getInt(1));
                    ps.executeUpdate();

                } else {
                    // Row is skipped and the loop continues; no rollback happens here.
                    Util.mensagemAlerta("Não foi encontrado a conta " + mdlPrincipal.getValueAt(i, 5) + " no plano de contas!");
                }
            }
            c.commit();
            Util.mensagemInformacao("Importação concluída!");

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
     * Returns the variation ficha for an account, or 0 if there is none or the user gives up. With
     * one ficha it returns it directly. With several it first reuses a choice from mapFicha,
     * otherwise it asks for a number until a listed one is typed, the input is cancelled, or the
     * user declines to retry. Example: fichas 12, 15 and 20 found; typing 15 returns 15 and caches
     * it, so the next row with the same account is not asked again.
     */
    private int getIdFichaVariacao(Connection c, String planoConta) {

        int idFichaVar = 0;
        String fichas = "";
        int qtdFicha = 0;
        List<Integer> numFichaLst = new ArrayList<>();

        String sql_select = "select e.ID_FICHA, e.NOME\n"
                + "from CONTABIL_EVENTO e\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "where e.TIPO_EVENTO = 'VAR' and p.ID_PLANO = " + Util.quotarStr(planoConta) + "\n"
                + "and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "ORDER BY e.ID_FICHA";

        // A SQL error is only logged; the count then reflects the rows read before it, and zero
        // rows leads to the not-found message and a return of 0.
        try {
            ResultSet rs = c.createStatement().executeQuery(sql_select);

            while (rs.next()) {
                // With several rows this ends as the last ficha read, but that value is replaced
                // in every multi-ficha branch below.
                idFichaVar = rs.getInt(1);
                numFichaLst.add(rs.getInt(1));
                // Builds the list of choices shown to the user, one line per ficha with its number
                // and name.
                fichas = fichas + "- Ficha: " + rs.getInt(1) + " / " + rs.getString(2) + "\n";
                qtdFicha++;
            }

            rs.close();

        } catch (SQLException ex) {
            Logger.getLogger(DlgImportarPatrimonioDoacoes.class.getName()).log(Level.SEVERE, null, ex);
        }

        // No ficha: shows an error and returns 0, which importar treats as a cancel.
        if (qtdFicha == 0) {
            Util.mensagemErro("Não encontrado ficha de variação para a conta: " + planoConta + "\n Verifique antes de prosseguir novamente.");
        } else if (qtdFicha > 1) {

            boolean encontrou = false;

            // Earlier choice for the same account during this import is reused without asking.
            for (Ficha f : mapFicha) {
                if (f.getPlanoConta().equals(planoConta)) {
                    encontrou = true;
                    idFichaVar = f.getFicha();
                    break;
                }
            }

            if (!encontrou) {
                int num = 0;

                // Loop runs while num is 0: a listed number or -1 ends it, and answering Yes after
                // an invalid entry sets it back to 0 to ask again.
                while (num == 0) {

                    String resposta = JOptionPane.showInputDialog(null,
                            "Foi encontrado mais de uma ficha de variação para a conta: " + planoConta + "\n " + fichas + "\n Escolha apenas uma ficha e digite seu número abaixo para prosseguir.");

                    // Cancelling or closing the input dialog returns 0 to the caller.
                    if (resposta == null) {
                        num = -1;
                        idFichaVar = 0;
                        break;
                    }

                    try {
                        num = Integer.parseInt(resposta.trim());
                    } catch (NumberFormatException ex) {
                        // Non-numeric input becomes Integer.MIN_VALUE so it falls into the
                        // invalid-number branch; for example "abc" leads to the retry question.
                        num = Integer.MIN_VALUE;
                    }

                    // Only numbers from the fichas just queried are accepted, and each accepted
                    // choice is remembered for the account.
                    if (numFichaLst.contains(num)) {

                        idFichaVar = num;

                        Ficha f = new Ficha();
                        f.setFicha(idFichaVar);
                        f.setPlanoConta(planoConta);
                        mapFicha.add(f);

                    } else {

                        String[] opcoes = {"Sim", "Não"};
                        int confirm = JOptionPane.showOptionDialog(this, "Número de ficha informado inválido! Deseja prosseguir a operação?", "Confirmação",
                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

                        // Anything other than Sim, including closing the dialog, ends the loop and
                        // returns 0.
                        if (confirm != JOptionPane.YES_OPTION) {
                            num = -1;
                            idFichaVar = 0;
                        } else {
                            num = 0;
                        }
                    }
                }
            }
        }
        return idFichaVar;
    }

    /**
     * Returns false when the date field is blank or only slashes, or when the user declines to
     * continue after postings already exist for the month. A SQL error during the count is logged
     * and does not block the import.
     */
    private boolean validar(Connection c, int mes) {
        boolean retorno = true;

        if ((txtDataVariacao.getText().trim() == null) || (txtDataVariacao.getText().trim().equals(""))) {
            Util.mensagemAlerta("Data da variação inválida!");
            return false;
        } else if (txtDataVariacao.getText().trim().replaceAll("/", "").length() == 0) {
            Util.mensagemAlerta("Data da variação inválida!");
            return false;
        }

        try {
            // Counts variations of this exercise and body whose history contains the
            // month/exercise DOAÇÕES text written by importar, so a month imported before is
            // detected.
            String sql_select = "SELECT COUNT(*) \n"
                    + "FROM CONTABIL_VARIACAO v \n"
                    + "WHERE v.ID_EXERCICIO = " + Global.exercicio + " \n"
                    + "AND v.ID_ORGAO = '" + Global.Orgao.id + "'\n"
                    + "AND v.HISTORICO  like '%" + mes + "/" + Global.exercicio + " DOAÇÕES%'";

            ResultSet rs = c.createStatement().executeQuery(sql_select);

            if (rs.next() && (rs.getInt(1) > 0)) {
                String msg = "ATENÇÃO! Já existem lançamentos de variação originados por doações de patrimônio \n"
                        + "no mês/ano: " + mes + "/" + Global.exercicio + " \n ... Tem certeza que deseja continuar ?";
                String[] opcoes = {"Sim", "Não"};
                int confirm = JOptionPane.showOptionDialog(this, msg, "Confirmação",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

                // Index 0 is Sim; any other answer, or closing the dialog, stops the import.
                if (confirm != 0) {
                    return false;
                }
            }

            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(DlgImportarPatrimonioDoacoes.class.getName()).log(Level.SEVERE, null, ex);
        }

        return retorno;
    }

    /**
     * Checks whether the month and year of the typed variation date, not of the combo, are closed
     * for the current body; true stops the import with a warning.
     */
    private boolean mesEncerrado(Connection c) {
        int mes = Util.getMes(Util.extrairDate(txtDataVariacao.getText()));
        int ano = Util.getAno(Util.extrairDate(txtDataVariacao.getText()));

        if (Funcao.mesEncerradoContabil(c, Global.Orgao.id, ano, mes)) {
            Util.mensagemAlerta("Mês encerrado!");
            return true;
        }
        return false;
    }

    /**
     * Pairs an account code with the ficha number the user chose for it; instances live only in
     * mapFicha for the current import.
     */
    public class Ficha {

        int ficha;
        String planoConta;

        public int getFicha() {
            return ficha;
        }

        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        public String getPlanoConta() {
            return planoConta;
        }

        public void setPlanoConta(String planoConta) {
            this.planoConta = planoConta;
        }
    }

    /**
     * Creates the widgets, listeners and GroupLayout; the table gets an empty EddyTableModel here,
     * which the constructor then casts and configures.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jSeparator7 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtMes = new javax.swing.JComboBox<>();
        jLbDataVariacao = new javax.swing.JLabel();
        txtDataVariacao = new componente.EddyFormattedTextField();
        jLabel9 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        jButton1 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        txtVlTotal = new componente.EddyNumericField();
        jLbVlTotal = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importação de fichas extras do exercício anterior");

        jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator7.setForeground(new java.awt.Color(0, 102, 0));

        jLabel1.setText("Mês :");

        // Month names are in calendar order, so selected index plus 1 is the month number used in
        // queries and history text.
        txtMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));
        // Changing the month reloads the table and its total.
        txtMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        jLbDataVariacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbDataVariacao.setText("Data Variação:");

        txtDataVariacao.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        // With this mask the empty field reads as spaces and slashes, the value importar checks
        // against.
        txtDataVariacao.setMask("##/##/####");
        txtDataVariacao.setName("DT_VIGENCIA_FINAL"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator7)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtMes, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLbDataVariacao)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDataVariacao, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jSeparator7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtMes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jLbDataVariacao)
                    .addComponent(txtDataVariacao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 17, Short.MAX_VALUE))
        );

        jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel9.setForeground(new java.awt.Color(0, 102, 0));
        jLabel9.setText("Patrimônio - Baixas");

        tblPrincipal.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        jButton1.setBackground(new java.awt.Color(249, 246, 229));
        jButton1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton1.setText("Importar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton4.setBackground(new java.awt.Color(249, 246, 229));
        jButton4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jButton4.setText("Fechar");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        txtVlTotal.setForeground(new java.awt.Color(255, 0, 0));
        // Disabled field used only to show the total computed by preencherTabela.
        txtVlTotal.setEnabled(false);
        txtVlTotal.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        txtVlTotal.setName(""); // NOI18N
        txtVlTotal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtVlTotalFocusLost(evt);
            }
        });
        txtVlTotal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVlTotalKeyPressed(evt);
            }
        });

        jLbVlTotal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLbVlTotal.setText("Valor Total:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1001, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel9)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLbVlTotal)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtVlTotal, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton4, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel9)
                .addGap(7, 7, 7)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 308, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton4)
                    .addComponent(txtVlTotal, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLbVlTotal))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clears the rows before refilling, since preencherTabela only appends.
     */
    private void txtMesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMesActionPerformed
        Integer mes = txtMes.getSelectedIndex() + 1;
        mdlPrincipal.clearRows();
        preencherTabela(mes);
    }//GEN-LAST:event_txtMesActionPerformed

    /**
     * Import runs only when the selected month listed at least one item.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (mdlPrincipal.getRowCount() > 0) {
            importar();
        } else {
            Util.mensagemAlerta("Não há nada para importar!");
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Closes the dialog; DISPOSE_ON_CLOSE gives the same result for the window close button.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton4ActionPerformed

    private void txtVlTotalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVlTotalFocusLost

    }//GEN-LAST:event_txtVlTotalFocusLost

    private void txtVlTotalKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVlTotalKeyPressed

    }//GEN-LAST:event_txtVlTotalKeyPressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLbDataVariacao;
    private javax.swing.JLabel jLbVlTotal;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator7;
    /**
     * Table whose model is the mdlPrincipal field.
     */
    private javax.swing.JTable tblPrincipal;
    /**
     * Posting date for every inserted variation, and the date whose month is checked by
     * mesEncerrado.
     */
    private componente.EddyFormattedTextField txtDataVariacao;
    /**
     * Month selector; its index plus 1 selects the items listed and the month written into the
     * history text.
     */
    private javax.swing.JComboBox<String> txtMes;
    /**
     * Shows the sum of the current value column for the listed month.
     */
    private componente.EddyNumericField txtVlTotal;
    // End of variables declaration//GEN-END:variables

}
