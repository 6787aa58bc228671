/*
 * Lists the written-off assets (SITUACAO 'B') of one organ, summed per asset class for a chosen
 * year and either one month or the whole year, and posts each listed class as a CONTABIL_VARIACAO
 * row. The constructor fills the year combo, builds the table columns and runs a first query.
 * Changing the month, year or goods type clears the table and runs preencherTabela again. That
 * query leaves out any class whose variation history text is already on record. importar checks
 * the inputs, resolves a ficha for each row, inserts all rows on one transaction and commits once
 * at the end. The fields ano and mapFicha carry the selected year and the ficha choices between
 * these methods.
 */
package contabil.abertura;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.Frame;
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

/**
 * Dialog that lists the yearly or monthly sums of written-off assets ('B' status) grouped by
 * SYRIRIA class, and posts one CONTABIL_VARIACAO row per listed class.
 */
public class DlgImportarPatrimonioBaixas extends javax.swing.JDialog {

    /**
     * Source of the connections: novaTransacao opens the one used by each query or import, and
     * getConexao is passed to the id generator in importar.
     */
    private Acesso acesso;
    /**
     * Cast from tblPrincipal in the constructor. Columns are 0 account id, 1 class name, 2 summed
     * original value and 3 summed current value, all stored as display strings; importar reads
     * columns 0 and 3 back from here.
     */
    private EddyTableModel mdlPrincipal;
    /**
     * Ficha choices typed at the prompt in getIdFichaVariacao, keyed by account id. importar
     * clears it before each run, so a choice lasts only for one import.
     */
    private List<Ficha> mapFicha = new ArrayList<>();
    /**
     * Year used by every query, the duplicate check and the inserted ID_EXERCICIO. It starts at
     * Global.exercicio and is replaced from txtAno only once anoCountChanges passes 2.
     */
    private int ano = Global.exercicio;
    /**
     * Counts "comboBoxChanged" events from txtAno so the events fired while the combo is filled
     * and first selected do not reload the table.
     */
    private int anoCountChanges = 0;

    /**
     * Order matters here: the combo must be filled, the model assigned and the columns created
     * before setAnoExercicio runs the first query.
     */
    public DlgImportarPatrimonioBaixas(Acesso acesso, Frame parent) {
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        
        // Adding items to txtAno fires its action events before mdlPrincipal is assigned two lines
        // below. The anoCountChanges guard in txtAnoActionPerformed keeps those events from
        // reaching preencherTabela while the model is still null.
        this.preencherAno();
        setLocationRelativeTo(parent);
        // The cast holds because initComponents installs an EddyTableModel on tblPrincipal.
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
        this.setAnoExercicio();
    }

    /**
     * Adds the four columns in the order that preencherTabela fills them, then gives every column
     * the shared renderer and a preferred width.
     */
    private void inicializarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Patrimônio");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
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

        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // One width per column, indexed by the loop below. It must keep as many entries as columns
        // are added above, four here, or the loop runs past the array.
        int[] t = new int[]{30, 180, 45, 45};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
        }
    }

    /**
     * Rebuilds the rows for month mes, where 1 to 12 is a month and 13 means the whole year.
     * Callers clear the rows first, because this method only appends. It returns with an alert,
     * changing nothing, when no goods type is selected. The total field is set to the sum of the
     * current values of the rows actually added.
     */
    private void preencherTabela(int mes) {
        String tipo = "";
        // Maps the radio buttons to the GA.TIPO code: "M" for movable goods, "I" for real estate.
        // An empty result means neither button is selected.
        tipo = (this.rbMovel.isSelected()) ? "M" : (this.rbImovel.isSelected()) ? "I" : "";
        if (tipo.isEmpty()) {
            Util.mensagemAlerta("Informe qual o tipo de bens para importação!");
            return;
        }
        String sql = "";
        sql = "SELECT GA.ID_SYRIRIA AS ID_PLANO, GA.NOME AS NOME, sum(round(tb.valor,2)),round(sum(tb.valor_atual),2)\n"
                + "FROM PATRIMONIO_TOMBAMENTO tb \n"
                + "INNER JOIN PATRIMONIO_GRUPO_SYRIRIA GA ON GA.ID_GRUPO_SYRIRIA = tb.ID_GRUPO_SYRIRIA\n"
                + "WHERE extract(YEAR FROM DT_BAIXA) = " + ano + "\n"
                + "AND TB.SITUACAO ='B'\n";
        // For the ANUAL entry (mes 13) there is no month filter, so all write-offs of the year are
        // summed together.
        if (mes != 13) {
            sql += "AND extract(month FROM DT_BAIXA) = " + mes ;
        }
        // Grouping by class id and name gives one table row per class, ordered by name and then by
        // id.
        sql += " AND tb.ID_ORGAO = '" + Global.Orgao.id + "'\n"
                + "AND GA.TIPO = " + Util.quotarStr(tipo) + "\n"
                + " GROUP BY 1, 2\n"
                + "ORDER BY GA.NOME, GA.ID_SYRIRIA";
        Connection c = null;

        try {
            c = acesso.novaTransacao();
            // Both this query and the per-row check below run on the same connection c, which is
            // closed in the finally block.
            ResultSet rs = c.createStatement().executeQuery(sql);
            DecimalFormat df = new DecimalFormat("0.000");
            df.setRoundingMode(java.math.RoundingMode.HALF_UP);
            double valorAtual = 0;
            while (rs.next()) {
                // Looks for a variation already posted for this class with the history text that
                // importar writes. The check matches on account id and history text only.
                String sql_var = "SELECT DISTINCT CFC.ID_PLANO\n"
                        + "FROM CONTABIL_VARIACAO V\n"
                        + "LEFT JOIN CONTABIL_PLANO_CONTA CFC ON CFC.ID_REGPLANO = V.Id_REGPLANO\n"
                        + "WHERE  (CFC.ID_PLANO = " + Util.quotarStr(rs.getString("ID_PLANO")) + "\n";
                // For the whole year the pattern is the year followed by BAIXA, PATRIMONIAL, TOTAL
                // and ANUAL in order, matching the annual history text built in importar.
                if (mes == 13) {
                    sql_var += "AND V.HISTORICO LIKE '%" + ano + "%BAIXA%PATRIMONIAL%TOTAL%ANUAL%')";
                } else {
                    // For a month the pattern is a prefix such as "5/<ano> BAIXA PATRIMONIAL".
                    // Because it has no leading wildcard, month 1 does not match histories of
                    // month 11.
                    sql_var += "AND V.HISTORICO LIKE '" + mes + "/" + ano + " BAIXA PATRIMONIAL%')";
                }
                ResultSet rsverifica = c.createStatement().executeQuery(sql_var);
                // Only classes with no matching variation get a row, so classes already imported
                // for this period vanish from the list.
                if (!rsverifica.next()) {
                    EddyTableModel.Row r = mdlPrincipal.addRow();
                    r.setCellData(0, rs.getString("ID_PLANO"));
                    r.setCellData(1, rs.getString("NOME"));
                    // Adding .005 before cutting to two decimals makes the cut round half up. For
                    // example 10.237 becomes 10.242 and then 10.24, while 10.232 becomes 10.237
                    // and then 10.23. The result is then formatted as a Brazilian-style number
                    // string.
                    r.setCellData(2, Util.parseSqlToBrFloat(Util.truncarValor((rs.getDouble(3) + .005), 2)));
                    r.setCellData(3, Util.parseSqlToBrFloat(Util.truncarValor((rs.getDouble(4) + .005), 2)));
                    // Accumulates the same rounded current value that is shown in column 3, so the
                    // total matches the visible rows.
                    valorAtual += Util.truncarValor((rs.getDouble(4) + .005), 2);
                }
            }
            // Notifies the table once, after all rows have been added.
            mdlPrincipal.fireTableDataChanged();
            rs.getStatement().close();
            // Shows the total of the current values of the listed rows. The field is disabled in
            // initComponents, so it only displays.
            txtVlTotal.setValue(valorAtual);

        } catch (SQLException ex) {
            // A query failure is rethrown unchecked, so it reaches the Swing event that triggered
            // the refresh.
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
     * Loads every exercise year, newest first, into txtAno as Valor items. Each item shows the
     * year text and holds the year as an int, which txtAnoActionPerformed later reads back.
     */
    private void preencherAno() {
        String sql_exercicios = "select ID_EXERCICIO from EXERCICIO order by 1 DESC";
        Connection c = null;
        try {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql_exercicios);
            while (rs.next()) {
                Valor v = new Valor();
                v.setAlias(rs.getString(1));
                v.setValor(rs.getInt(1));
                this.txtAno.addItem(v);
            }
            rs.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Selects the current year in the combo and loads the table for the month selected in txtMes.
     * This is the first table fill, run by the constructor.
     */
    private void setAnoExercicio() {
        Object ano_exercicio = this.ano;
        txtAno.getModel().setSelectedItem(ano_exercicio);
        // Combo index plus one gives the month code: index 0 (JANEIRO) is 1, and index 12 (ANUAL)
        // is 13.
        Integer mes = (txtMes.getSelectedIndex() + 1);
        mdlPrincipal.clearRows();
        preencherTabela(mes);
    }

    /**
     * Posts one variation per table row on a single transaction. It stops, with nothing committed,
     * if the date is blank, validar refuses, the date's month is closed, or a row gets no ficha.
     * The progress dialog is disposed and the connection closed on every path through the finally
     * block.
     */
    private void importar() {
        // Clears the ficha choices so that answers from an earlier import are asked again.
        this.mapFicha.clear();
        // This is the untouched "##/##/####" mask of txtDataVariacao, meaning no date was typed.
        if (txtDataVariacao.getText().equals("  /  /    ")) {
            Util.mensagemAlerta("Data da Variação DEVE ser informada.");
            return;
        }
        // The month code comes from the combo, not from the date field. It picks the history text
        // and the duplicate check, while the date field sets DATA and the closed-month test.
        Integer mes = txtMes.getSelectedIndex() + 1;
        Connection c = null;
        // The progress range is the row count, and the loop reports the index of the row being
        // posted.
        DlgProgresso dlg = new DlgProgresso(this, 0, mdlPrincipal.getRowCount());
        dlg.getLabel().setText("Importando Patrimônio...");
        dlg.setVisible(true);
        String sql_insert = "insert into CONTABIL_VARIACAO (ID_VARIACAO, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, HISTORICO, VALOR, ID_REGPLANO) values (?, ?, ?, ?, ?, ?, ?, ?)";
        try {
            c = acesso.novaTransacao();
            // validar runs before mesEncerrado, so the user confirms any duplicate warning before
            // the closed-month test.
            if (!validar(c, mes)) {
                return;
            }
            if (!mesEncerrado(c)) {
                for (int i = 0; i < mdlPrincipal.getRowCount(); i++) {
                    dlg.setProgress(i);
                    // Resolves the ficha for the class in column 0. This may prompt the user when
                    // the account has several variation fichas.
                    int id_ficha_variacao = getIdFichaVariacao(c, Util.extrairStr(mdlPrincipal.getValueAt(i, 0)));
                    // A result of 0 means no ficha was found or the user cancelled. Rows already
                    // inserted in this run are rolled back, so a partial import is never kept.
                    if (id_ficha_variacao == 0) {
                        Util.mensagemInformacao("Operação cancelada!");
                        c.rollback();
                        return;
                    }
                    // Only a level-6 account of the selected year supplies the ID_REGPLANO stored
                    // on the variation.
                    String sql_plano = "select p.ID_REGPLANO \n"
                            + "from CONTABIL_PLANO_CONTA p \n"
                            + "where p.ID_EXERCICIO = " + ano + "\n"
                            + " and p.nivel = 6 and p.ID_PLANO = " + Util.quotarStr(mdlPrincipal.getValueAt(i, 0));
                    ResultSet rs = c.createStatement().executeQuery(sql_plano);
                    if (rs.next()) {
                        PreparedStatement ps = c.prepareStatement(sql_insert);
                        // The id comes from the GEN_ID_VARIACAO generator, called on
                        // acesso.getConexao() rather than on the transaction connection c.
                        int id_variacao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO");
                        ps.setInt(1, id_variacao);
                        ps.setInt(2, ano);
                        ps.setString(3, Global.Orgao.id);
                        // Converts the typed dd/mm/yyyy text into the SQL date stored in DATA.
                        ps.setDate(4, new Date(Util.parseBrStrToDate(txtDataVariacao.getText()).getTime()));
                        ps.setInt(5, id_ficha_variacao);
                        // The history text is what preencherTabela and validar search for later.
                        // Month 5 and class X give "5/<ano> BAIXA PATRIMONIAL - CLASSIFICAÇÃO: X".
                        // ANUAL gives "<ano> BAIXA PATRIMONIAL TOTAL ANUAL - CLASSIFICAÇÃO: X".
                        ps.setString(6, (mes != 13) ? (mes + "/" + ano + " BAIXA PATRIMONIAL - CLASSIFICAÇÃO: " + mdlPrincipal.getValueAt(i, 0)) : (ano + " BAIXA PATRIMONIAL TOTAL ANUAL - CLASSIFICAÇÃO: " + mdlPrincipal.getValueAt(i, 0)));
                        // Posts the current value (column 3), parsed back from its display string,
                        // not the original value in column 2.
                        ps.setDouble(7, Util.parseBrStrToDouble((String) mdlPrincipal.getValueAt(i, 3)));
                        ps.setInt(8, rs.getInt(1));
                        ps.executeUpdate();
                    } else {
                        // A class with no level-6 account is only reported. The loop goes on with
                        // the other rows, and they are still committed.
                        Util.mensagemAlerta("Não foi encontrado a conta " + mdlPrincipal.getValueAt(i, 0) + " no plano de contas!");
                    }
                }
                // Single commit after every row, so the rows appear all together or not at all.
                c.commit();
                Util.mensagemInformacao("Importação concluída!");
            }
        } catch (Exception ex) {
            try {
                // Any failure, including one in parsing or in the dialogs, undoes the rows
                // inserted so far before being rethrown unchecked.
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
     * Returns the ficha id of the 'VAR' event for the given account in the selected year, or 0 to
     * stop the import. With no fichas it shows an error and returns 0. With exactly one it returns
     * that one. With several it reuses a choice from mapFicha, or else prompts until a listed
     * number is typed, the prompt is cancelled, or the user declines to retry.
     */
    private int getIdFichaVariacao(Connection c, String planoConta) {
        int idFichaVar = 0;
        String fichas = "";
        int qtdFicha = 0;
        List<Integer> numFichaLst = new ArrayList<Integer>();
        String sql_select = "select e.ID_FICHA, e.NOME\n"
                + "from CONTABIL_EVENTO e\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "where e.TIPO_EVENTO = 'VAR' and p.ID_PLANO = " + Util.quotarStr(planoConta) + "\n"
                + "and e.ID_EXERCICIO = " + ano + "\n"
                + "ORDER BY e.ID_FICHA";
        try {
            ResultSet rs = c.createStatement().executeQuery(sql_select);
            while (rs.next()) {
                // Keeps the last id read, which is the answer when the account has exactly one
                // ficha.
                idFichaVar = rs.getInt(1);
                numFichaLst.add(rs.getInt(1));
                // Builds the "- Ficha: id / name" lines that are shown in the prompt.
                fichas += "- Ficha: " + rs.getInt(1) + " / " + rs.getString(2) + "\n";
                qtdFicha++;
            }
            rs.close();
        } catch (SQLException ex) {
            // A failed query is only logged. The counts then stand at what was read, so with
            // nothing read the method goes on to the "no ficha" error and returns 0.
            Logger.getLogger(DlgImportarPatrimonioBaixas.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (qtdFicha == 0) {
            Util.mensagemErro("Não encontrado ficha de variação para a conta: " + planoConta + "\n Verifique antes de prosseguir novamente.");
        } else if (qtdFicha > 1) {
            boolean encontrou = false;
            // Reuses a number the user already chose for this account during the current import,
            // so the same account is asked about only once.
            for (Ficha f : mapFicha) {
                if (f.getPlanoConta().equals(planoConta)) {
                    encontrou = true;
                    idFichaVar = f.getFicha();
                    break;
                }
            }
            if (encontrou) {
                return idFichaVar;
            }
            int num = 0;
            // The loop repeats while num is 0. A valid number or a refusal to retry sets num to a
            // nonzero value and ends it.
            while (num == 0) {
                String resposta = JOptionPane.showInputDialog(null, "Foi encontrado mais de uma ficha de variação para a conta: " + planoConta + "\n "
                        + fichas + "\n Escolha apenas uma ficha e digite seu número abaixo para prosseguir.");
                // A cancelled prompt gives up; non-numeric text counts as an invalid number.
                if (resposta == null) {
                    return 0;
                }
                try {
                    num = Integer.parseInt(resposta.trim());
                } catch (NumberFormatException ex) {
                    // Text that is not a number becomes MIN_VALUE, which is not a listed ficha, so
                    // it takes the invalid-number branch below.
                    num = Integer.MIN_VALUE;
                }
                // Only numbers from the list for this account are accepted. For example, with
                // fichas 12 and 15, typing 15 returns 15 and stores it in mapFicha.
                if (numFichaLst.contains(num)) {
                    idFichaVar = num;
                    Ficha f = new Ficha();
                    f.setFicha(idFichaVar);
                    f.setPlanoConta(planoConta);
                    mapFicha.add(f);
                } else {
                    String[] opcoes = {"Sim", "Não"};
                    // Answering "Não", or closing the dialog, leaves num at -1 and idFichaVar at
                    // 0. The loop then ends and importar cancels.
                    num = -1;
                    idFichaVar = 0;
                    if (JOptionPane.showOptionDialog(this, "Número de ficha informado inválido! Deseja prosseguir a operação?", "Confirmação",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
                        // Resetting num to 0 on "Sim" shows the number prompt again.
                        num = 0;
                    }
                }
            }
        }
        return idFichaVar;
    }

    /**
     * Checks that the date field is filled, then counts this organ's variations for the year whose
     * history starts with the text importar would write. If some exist, it asks the user to
     * confirm. It returns false only when a date check fails or the user declines. Before this
     * runs, importar has already rejected the untouched mask.
     */
    private boolean validar(Connection c, int mes) {
        boolean retorno = true;
        if (txtDataVariacao.getText().trim() == null || txtDataVariacao.getText().trim().equals("")) {
            Util.mensagemAlerta("Data da variação inválida!");
            return false;
        } else if (txtDataVariacao.getText().trim().replaceAll("/", "").length() == 0) {
            Util.mensagemAlerta("Data da variação inválida!");
            return false;
        } else {
            try {
                /*VERIFICA SE JÁ EXISTE LANÇAMENTOS PARA ESSE ANO,MÉS E ORIGEM*/
                String sql_select = "SELECT COUNT(*) \n"
                        + "FROM CONTABIL_VARIACAO v \n"
                        + "WHERE v.ID_EXERCICIO = " + ano + " \n"
                        + "AND v.ID_ORGAO = '" + Global.Orgao.id + "'\n"
                        + "AND v.HISTORICO LIKE '" + ((mes != 13) ? mes + "/" + ano + " BAIXA PATRIMONIAL" : ano + " BAIXA PATRIMONIAL TOTAL ANUAL") + "%'";
                // The prefix is "mes/ano BAIXA PATRIMONIAL" for a month, or "ano BAIXA PATRIMONIAL
                // TOTAL ANUAL" for ANUAL, matching the insert in importar.
                ResultSet rs = c.createStatement().executeQuery(sql_select);
                if (rs.next()) {
                    if (rs.getInt(1) > 0) {
                        String msg = "ATENÇÃO! Já existem lançamentos de variação originados por baixas de patrimônio \n"
                                + "no mês/ano: " + mes + "/" + ano + " \n"
                                + " ... Tem certeza que deseja continuar ?";
                        String[] opcoes = {"Sim", "Não"};
                        // Anything other than "Sim", including closing the dialog, blocks the
                        // import.
                        if (JOptionPane.showOptionDialog(this, msg, "Confirmação",
                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != JOptionPane.YES_OPTION) {
                            return false;
                        }
                    }
                }
                rs.close();
            } catch (SQLException ex) {
                // A failed count is logged and the method still returns true, so the import goes
                // on.
                Logger.getLogger(DlgImportarPatrimonioBaixas.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return retorno;
    }

    /**
     * Tests whether the month of the typed variation date is closed in the accounting records of
     * the current organ, and alerts if so. It returns true to block the import.
     */
    private boolean mesEncerrado(Connection c) {
        // Month and year come from the typed date, not from txtMes or the ano field. A December
        // date blocks the import if December is closed, even when the listed period is a different
        // month.
        int mes = Util.getMes(Util.extrairDate(txtDataVariacao.getText()));
        int ano = Util.getAno(Util.extrairDate(txtDataVariacao.getText()));
        if (Funcao.mesEncerradoContabil(c, Global.Orgao.id, ano, mes)) {
            Util.mensagemAlerta("Mês encerrado!");
            return true;
        }
        return false;
    }

    /**
     * One remembered prompt answer: the account id and the ficha number chosen for it, kept in
     * mapFicha.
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
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds and lays out the form components and wires their listeners to the handler methods
        // further below.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jSeparator7 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtMes = new javax.swing.JComboBox<>();
        jLbDataVariacao = new javax.swing.JLabel();
        txtDataVariacao = new componente.EddyFormattedTextField();
        rbMovel = new javax.swing.JRadioButton();
        rbImovel = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        txtAno = new javax.swing.JComboBox<>();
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

        // Thirteen entries, where the last, ANUAL, gives month code 13, meaning the whole year,
        // everywhere mes is used.
        txtMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO", "ANUAL"}));
        txtMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        jLbDataVariacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLbDataVariacao.setText("Data Variação:");

        txtDataVariacao.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12)); // NOI18N
        // With nothing typed, the field text is the blank mask "  /  /    ", which importar tests
        // for.
        txtDataVariacao.setMask("##/##/####");
        txtDataVariacao.setName("DT_VIGENCIA_FINAL");

        buttonGroup1.add(rbMovel);
        // Starting with rbMovel selected lets the constructor's first query run instead of
        // stopping at the goods-type alert.
        rbMovel.setSelected(true);
        rbMovel.setText("Bens Móveis");
        // The table is reloaded on mouse clicks on either radio button.
        rbMovel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rbMovelMouseClicked(evt);
            }
        });

        buttonGroup1.add(rbImovel);
        rbImovel.setText("Bens Imóveis");
        rbImovel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rbImovelMouseClicked(evt);
            }
        });

        jLabel2.setText("Ano :");

        // Year changes go through txtAnoActionPerformed, which ignores the early events counted in
        // anoCountChanges.
        txtAno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtAnoActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator7)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtMes, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtAno, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLbDataVariacao)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDataVariacao, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(210, 210, 210)
                .addComponent(rbMovel)
                .addGap(18, 18, 18)
                .addComponent(rbImovel))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jSeparator7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLbDataVariacao)
                        .addComponent(txtDataVariacao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(rbMovel)
                        .addComponent(rbImovel))
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(txtAno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(txtMes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)))
                .addGap(0, 16, Short.MAX_VALUE))
        );

        jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(0, 102, 0));
        jLabel9.setText("Importação de Patrimônio - Baixas");

        // The constructor casts this model back to EddyTableModel to add the columns and rows.
        tblPrincipal.setModel(new eddydata.modelo.tabela.EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        jButton1.setBackground(new java.awt.Color(249, 246, 229));
        jButton1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jButton1.setText("Importar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton4.setBackground(new java.awt.Color(249, 246, 229));
        jButton4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jButton4.setText("Fechar");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        txtVlTotal.setForeground(new java.awt.Color(255, 0, 0));
        // Disabled because it only displays the total computed by preencherTabela.
        txtVlTotal.setEnabled(false);
        txtVlTotal.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12)); // NOI18N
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

        jLbVlTotal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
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
                        .addComponent(jLbVlTotal)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtVlTotal, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton4, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 236, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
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
     * Reloads the table for the newly selected month, with the year and goods type unchanged.
     */
    private void txtMesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMesActionPerformed
        Integer mes = (txtMes.getSelectedIndex() + 1);
        mdlPrincipal.clearRows();
        preencherTabela(mes);
    }//GEN-LAST:event_txtMesActionPerformed

    /**
     * Starts the import only when there is at least one row to post.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (mdlPrincipal.getRowCount() > 0) {
            importar();
        } else {
            Util.mensagemAlerta("Não há nada para importar!");
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Same refresh as the month combo, run after the goods type changes.
     */
    private void rbMovelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rbMovelMouseClicked
        Integer mes = (txtMes.getSelectedIndex() + 1);
        mdlPrincipal.clearRows();
        preencherTabela(mes);
    }//GEN-LAST:event_rbMovelMouseClicked

    private void rbImovelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rbImovelMouseClicked
        Integer mes = (txtMes.getSelectedIndex() + 1);
        mdlPrincipal.clearRows();
        preencherTabela(mes);
    }//GEN-LAST:event_rbImovelMouseClicked

    private void txtVlTotalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVlTotalFocusLost
    }//GEN-LAST:event_txtVlTotalFocusLost

    private void txtVlTotalKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVlTotalKeyPressed
    }//GEN-LAST:event_txtVlTotalKeyPressed

    private void txtAnoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtAnoActionPerformed
        // Only "comboBoxChanged" events are counted, the kind that selection changes produce.
        if (evt.getActionCommand().equals("comboBoxChanged")) {
            this.anoCountChanges++;
        }
        // ignora as alterações disparadas durante a inicialização do combo
        if (this.anoCountChanges > 2) {
            // Reads back the int year that preencherAno stored in the selected Valor item. From
            // here on every query and insert uses it.
            this.ano = (Integer) ((Valor) txtAno.getSelectedItem()).getValor();
            Integer mes = (txtMes.getSelectedIndex() + 1);
            mdlPrincipal.clearRows();
            preencherTabela(mes);
        }
    }//GEN-LAST:event_txtAnoActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLbDataVariacao;
    private javax.swing.JLabel jLbVlTotal;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JRadioButton rbImovel;
    private javax.swing.JRadioButton rbMovel;
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JComboBox txtAno;
    private componente.EddyFormattedTextField txtDataVariacao;
    private javax.swing.JComboBox txtMes;
    private componente.EddyNumericField txtVlTotal;
    // End of variables declaration//GEN-END:variables
}
