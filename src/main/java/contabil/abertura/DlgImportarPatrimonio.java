/*
 * Shows a modal Swing dialog that totals asset value and depreciation per classification
 * (ID_PLANO) for one month or for the whole year, then writes one depreciation row into
 * CONTABIL_VARIACAO for each table row. The constructor builds the widgets, loads the year list
 * and the columns, then fills the table through prepararTabela. Changing the month, the year, the
 * movable/immovable choice or the sort order also goes through prepararTabela. That method resets
 * the table and the running total, then calls preencherTabela, which runs one realizarConsulta
 * query per month. Rows whose classification already has a variation history for that month are
 * left out. The fields ano, totalDepreciado and mdlPrincipal are shared by all of these steps.
 * importar checks the date and the ficha, inserts every row in a single transaction and then
 * reloads the table.
 */
package contabil.abertura;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class DlgImportarPatrimonio extends JDialog {

    /**
     * Supplies a new connection through novaTransacao for each query batch, and a connection for
     * the Firebird generator in importar.
     */
    private Acesso acesso;

    /**
     * The model behind tblPrincipal. Column 0 holds ID_PLANO, 1 the name, 2 the value and 3 the
     * depreciated value, all in Brazilian number format. importar reads columns 0 and 3 back from
     * it, so the column order must match inicializarTabela.
     */
    private EddyTableModel mdlPrincipal;

    /**
     * The exercise year used in every query, in getFinalMes and in getReferencia. It starts at
     * Global.exercicio and is replaced by the txtAno selection only after the third change event
     * of that combo.
     */
    private int ano = Global.exercicio;

    /**
     * Counts the txtAno action events whose command is "comboBoxChanged". The selected year is
     * applied only once this count is above 2, so the events raised while the combo is being
     * filled are ignored.
     */
    private int anoCountChanges = 0;

    private ArrayList<String> importados = new ArrayList<>();

    /**
     * Running sum of column 3 across the rows added by preencherTabela. prepararTabela sets it
     * back to 0 first; calling preencherTabela without that reset would add onto the previous
     * total.
     */
    private double totalDepreciado = 0;

    /**
     * The steps must run in this order. initComponents creates tblPrincipal and its
     * EddyTableModel. preencherAno loads the years. mdlPrincipal has to be taken from the table
     * before setAnoExercicio calls prepararTabela, which writes rows into it.
     */
    public DlgImportarPatrimonio(Acesso acesso, Frame parent) {
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        preencherAno();
        setLocationRelativeTo(parent);
        mdlPrincipal = (EddyTableModel) tblPrincipal.getModel();
        inicializarTabela();
        setAnoExercicio();
    }

    /**
     * Inicializa a tabela com as colunas do patrimônio e define o tamanho das
     * colunas
     */
    private void inicializarTabela() {
        // The columns are added in the order 0 to 3. preencherTabela writes cells by these
        // indexes, and importar reads cells by these indexes.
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
        c.setColumn("Valor Depreciado");
        c.setAlign(SwingConstants.RIGHT);
        mdlPrincipal.addColumn(c);

        EddyTableCellRenderer cr = new EddyTableCellRenderer();

        // Preferred widths, one entry per column. The loop indexes this array by column position,
        // so a fifth column would need a fifth width here.
        int[] t = {30, 180, 45, 45};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(cr);
            tblPrincipal.getColumn(tblPrincipal.getColumnName(i)).setPreferredWidth(t[i]);
        }
    }

    /**
     * Consulta realizada para importação de patrimônios, depende da versão do
     * banco e como foi feito.
     *
     * @return SQL pronto para ser usado em uma conexão
     */
    private String realizarConsulta(int mes) {
        // 'M' or 'I' must match PATRIMONIO_GRUPO_SYRIRIA.TIPO for móveis or imóveis.
        String tipo = this.rbMovel.isSelected() ? "M" : "I";
        // Returned unchanged, as the empty string, when the probe query yields no row or throws.
        String sql = "";
        // verifica campos de tombamento para referencia das consultas do banco
        String verificaPatrimonio = "SELECT DISTINCT SITUACAO FROM PATRIMONIO_TOMBAMENTO";

        // Probes PATRIMONIO_TOMBAMENTO on a separate connection. try-with-resources closes the
        // connection, the statement and the result set after the SQL is built.
        try (Connection cVerificacao = acesso.novaTransacao();
             Statement sVerificacao = cVerificacao.createStatement();
             ResultSet rsVerificacao = sVerificacao.executeQuery(verificaPatrimonio)) {
            // Only the first row returned by the probe decides the branch. A NULL SITUACAO selects
            // the month-filtered join on PATRIMONIO_DEPRECIACAO. Any other value selects the
            // subquery form, which filters depreciation on REFERENCIA2 and cuts registrations and
            // write-offs at the last day of the month.
            if (rsVerificacao.next()) {
                // 'ativo' é do banco sem o campo 'situacao' e 'situacao' é do
                // banco com campo
                if (rsVerificacao.getString(1) == null) {
                    // Limits the joined depreciation rows to this.ano and the given month.
                    // filtroBaixa is built on top of it, so a bem baixado counts only when its
                    // DT_BAIXA falls in that same month and year.
                    String filtroReferencia = "D.ANO = " + this.ano + " AND D.MES = " + mes;
                    // filtro de bens baixados do mes de referencia
                    String filtroBaixa = filtroReferencia
                            + " AND T.ATIVO = 'B' AND EXTRACT(MONTH FROM T.DT_BAIXA)= " + mes
                            + " AND EXTRACT(YEAR FROM T.DT_BAIXA)= " + this.ano;
                    // Sums value and depreciation per group, then subtracts the amounts of bens
                    // written off in the reference month. Example: a group has items of 1000 and
                    // 500, and the 500 item is baixado in mes. VALOR is then 1500 - 500 = 1000,
                    // and its depreciation is removed from DEPRECIADO in the same way. GA.TIPO
                    // restricts the result to the móvel or imóvel group type.
                    sql = "SELECT GA.ID_SYRIRIA AS ID_PLANO, GA.NOME AS NOME, \n"
                            + "SUM(T.VALOR) - SUM(CASE WHEN " + filtroBaixa
                            + " THEN T.VALOR ELSE 0 END) AS VALOR,\n"
                            + "SUM(D.VALOR_DEPRECIADO) - SUM(CASE WHEN " + filtroBaixa
                            + " THEN D.VALOR_DEPRECIADO ELSE 0 END) AS DEPRECIADO\n"
                            + "FROM PATRIMONIO_TOMBAMENTO T \n"
                            + "INNER JOIN PATRIMONIO_GRUPO_SYRIRIA GA ON GA.ID_GRUPO_SYRIRIA = T.ID_GRUPO_SYRIRIA\n"
                            + "INNER JOIN PATRIMONIO_DEPRECIACAO D ON D.ID_TOMBAMENTO = T.ID_TOMBAMENTO\n"
                            + "WHERE T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "AND (T.ATIVO IN('A','B') OR T.SITUACAO IN('A','B')) AND "
                            + filtroReferencia + " \n" + "AND GA.TIPO = " + Util.quotarStr(tipo)
                            + " \n" + "GROUP BY 1, 2";
                    // Sorts either by group name or by ID_PLANO. The first row of each ID_PLANO
                    // that preencherTabela meets fixes its row position, because ids is a
                    // LinkedHashMap.
                    if (this.chkOrdNome.isSelected()) {
                        sql += "\nORDER BY GA.NOME, GA.ID_SYRIRIA";
                    } else {
                        sql += "\nORDER BY 1, 2";
                    }
                } else {
                    // campo 'situacao' é do banco com campo
                    sql = "SELECT X.ID_SYRIRIA AS ID_PLANO, X.NOME, SUM(X.VALOR) AS VALOR, SUM(X.VALOR_DEPRECIADO) AS DEPRECIADO\n"
                            + "FROM (\n" + "\tSELECT GA.ID_SYRIRIA, GA.NOME,\n"
                            + "\tT.VALOR - CASE WHEN (T.ATIVO = 'B' OR T.SITUACAO = 'B') AND T.DT_BAIXA <= "
                            + getFinalMes(mes) + " THEN T.VALOR ELSE 0 END AS VALOR,\n" + "\t(\n"
                            + "\t\tSELECT SUM(D.VALOR_DEPRECIADO) -\n"
                            + "\t\tSUM(CASE WHEN  (T.ATIVO = 'B' OR T.SITUACAO = 'B') AND T.DT_BAIXA <= "
                            + getFinalMes(mes) + " THEN D.VALOR_DEPRECIADO ELSE 0 END)\n"
                            + "\t\tFROM PATRIMONIO_DEPRECIACAO D WHERE D.ID_TOMBAMENTO = T.ID_TOMBAMENTO\n"
                            + "\t\tAND T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "\t\tAND (T.ATIVO IN ('A', 'B') OR T.SITUACAO IN('A','B'))\n"
                            + "\t\tAND D.REFERENCIA2 >= " + getReferencia(mes) + "\n"
                            + "\t\tAND D.REFERENCIA2 <= " + getReferencia(mes) + "\n"
                            + "\t) AS VALOR_DEPRECIADO\n"
                            + "\tFROM PATRIMONIO_TOMBAMENTO T\n"
                            + "\tLEFT JOIN PATRIMONIO_GRUPO_SYRIRIA GA ON GA.ID_GRUPO_SYRIRIA = T.ID_GRUPO_SYRIRIA\n"
                            + "\tWHERE T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "\tAND (T.ATIVO IN ('A','B') OR T.SITUACAO IN('A','B'))\n"
                            + "\tAND T.DT_CADASTRO <= " + getFinalMes(mes) + "\n"
                            + "\tAND GA.TIPO = " + Util.quotarStr(tipo) + "\n"
                            + ") AS X\nGROUP BY X.ID_SYRIRIA, X.NOME";
                    // In the subquery form above, each item registered by the last day of the
                    // month contributes its VALOR, or 0 if it was baixado by that day. Its
                    // depreciation is the sum of rows whose REFERENCIA2 equals the six-character
                    // reference; the >= and <= bounds both use getReferencia(mes). When an item
                    // has no such rows, the subquery yields NULL, and a group whose items are all
                    // NULL gets a NULL DEPRECIADO. preencherTabela then skips that group.
                    if (this.chkOrdNome.isSelected()) {
                        sql += "\nORDER BY  X.NOME, X.ID_SYRIRIA";
                    } else {
                        sql += "\nORDER BY X.ID_SYRIRIA, X.NOME";
                    }
                }
            }
        } catch (SQLException e) { }
        return sql;
    }

    /**
     * Preenche tabela de acordo com a consulta realizada para o mês informado,
     * ou para todos os meses quando <code>mes</code> for 13 (anual), somando os
     * valores de um mesmo <span>id_plano</span> entre os meses. Um
     * <span>id_plano</span> já importado no mês não é incluído na tabela, a
     * menos que já esteja nela por outro mês.
     */
    private void preencherTabela(int mes) {
        // One connection serves every month of the loop and is closed in finally.
        Connection c = null;
        try {
            c = acesso.novaTransacao();
            // Depreciation is formatted to three decimals with HALF_UP before the string is parsed
            // back. Example: 10.1234 + 0.005 = 10.1284, formatted as 10.128 before
            // Util.truncarValor with 2 is applied.
            DecimalFormat df = new DecimalFormat("0.000");
            df.setRoundingMode(RoundingMode.HALF_UP);

            // Keyed by ID_PLANO, and keeps insertion order so table rows follow the order of first
            // appearance. Each inner map uses keys "0" to "3", which match the table columns. The
            // amounts in keys "2" and "3" are kept as Java decimal strings until they are shown.
            HashMap<String, HashMap<String, String>> ids = new LinkedHashMap<>();
            // The loop runs once for months 1 to 12 and twelve times for 13 (ANUAL). Trace for mes
            // = 5: i starts at 5, i == 5 holds and the body runs; then i becomes 6, the test fails
            // and the loop stops. For mes = 13, i runs from 1 to 12. This is why realizarConsulta,
            // getFinalMes and getReferencia never receive 13.
            for (int i = mes < 13 ? mes : 1; mes != 13 ? i == mes : i < 13; i++) {
                // Builds this month's SQL with the current radio button, sort choice and ano.
                String sqlConsulta = realizarConsulta(i);
                try (Statement s = c.createStatement();
                     ResultSet rs = s.executeQuery(sqlConsulta)) {
                    // A variation counts for month i when its DATA falls in that month or its
                    // history carries "- REF. <month name>/<exercício>". The year used here is
                    // the year chosen in txtAno.
                    String sql_select = "SELECT DISTINCT V.HISTORICO\n"
                            + "FROM CONTABIL_VARIACAO V\n"
                            + "    LEFT JOIN CONTABIL_EVENTO E ON E.ID_FICHA = V.ID_FICHA AND E.ID_EXERCICIO = V.ID_EXERCICIO\n"
                            + "    LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO =E.ID_REGPLANO\n" + "WHERE V.ID_ORGAO = "
                            + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "    AND V.ID_EXERCICIO = " + this.ano + "\n" + "    AND ("
                            + "EXTRACT(MONTH FROM V.DATA) = "
                            + i + "\n" + "     OR V.HISTORICO LIKE '%- REF. " + Util.getNomeMes((byte) i) + "/"
                            + this.ano + "%')\n" + "    AND P.ID_PLANO = "
                            + (this.rbMovel.isSelected() ? "333110101" : "333110102");
                    // ArrayList de planos que já foram importados
                    ArrayList<String> listaImportados = new ArrayList<String>();
                    // adiciona os códigos á listaImportados
                    try (ResultSet rsImportados = c.createStatement().executeQuery(sql_select)) {
                        // Collects the ID_PLANO of each matching variation history that
                        // encontraIdPlano accepts for month i. A NULL history or one without the
                        // classification prefix adds nothing.
                        while (rsImportados.next()) {
                            // A history with a "- REF. month/year" part counts only when that
                            // month and year equal i and this.ano. A history without it counts as
                            // given, because the SQL already matched it by month.
                            String idPlanoAtual = encontraIdPlano(rsImportados.getString(1), i);
                            if (idPlanoAtual != null) {
                                listaImportados.add(idPlanoAtual);
                            }
                        }
                    }
                    // Builds or extends one entry per ID_PLANO from this month's result.
                    while (rs.next()) {
                        // A plano already in ids, from an earlier month of an ANUAL run, is always
                        // summed, even if it was imported for this month. getDouble returns 0 for
                        // a NULL DEPRECIADO, so only VALOR grows in that case.
                        boolean idPlanoEstaPreenchidoNaTabela = ids.get(rs.getString("ID_PLANO")) != null;
                        if (idPlanoEstaPreenchidoNaTabela) {
                            HashMap<String, String> result = ids.get(rs.getString("ID_PLANO"));
                            // Adds this month's amounts to the stored strings and stores the new
                            // sums back as strings. The same ID_PLANO key is kept, so the row
                            // position stays the same.
                            double valor = Double.parseDouble(result.get("2"))
                                    + Util.truncarValor(rs.getDouble("VALOR") + 0.005, 2);
                            double valorDepreciacao = Double.parseDouble(result.get("3"))
                                    + Util.truncarValor(Util.parseBrStrToDouble(df.format(rs.getDouble("DEPRECIADO") + 0.005)), 2);
                            result.put("2", String.valueOf(valor));
                            result.put("3", String.valueOf(valorDepreciacao));
                            ids.put(rs.getString("ID_PLANO"), result);
                        } else {
                            // A plano enters the table for the first time only when its DEPRECIADO
                            // is not NULL and it is not in this month's import list. In an ANUAL
                            // run, a plano imported in month 1 can still enter at month 2 with the
                            // amounts from month 2 onward.
                            boolean possuiValorDepreciado = rs.getString("DEPRECIADO") != null;
                            if (possuiValorDepreciado) {
                                boolean idPlanoEstaNaListaDeImportados = listaImportados.contains((rs.getString("ID_PLANO")));
                                if (!idPlanoEstaNaListaDeImportados) {
                                    HashMap<String, String> result = new HashMap<>();
                                    double valorDepreciacao = Util.parseBrStrToDouble(df.format((rs.getDouble("DEPRECIADO") + 0.005)));
                                    result.put("0", rs.getString("ID_PLANO"));
                                    result.put("1", rs.getString("NOME"));
                                    result.put("2", String.valueOf(Util.truncarValor(rs.getDouble("VALOR") + 0.005, 2)));
                                    result.put("3", String.valueOf(Util.truncarValor(valorDepreciacao + 0.0005, 2)));
                                    ids.put(rs.getString("ID_PLANO"), result);
                                }
                            }
                        }
                    }
                    listaImportados = null;
                }
            }
            // Copies the entries to the table in insertion order. Amounts are converted from
            // decimal strings to Brazilian format, and each row's numeric depreciation is added to
            // the total.
            for (HashMap<String, String> value : ids.values()) {
                EddyTableModel.Row r = mdlPrincipal.addRow();
                r.setCellData(0, value.get("0"));
                r.setCellData(1, value.get("1"));
                r.setCellData(2, Util.parseSqlToBrFloat(value.get("2")));
                r.setCellData(3, Util.parseSqlToBrFloat(value.get("3")));
                totalDepreciado += Double.parseDouble(value.get("3"));
            }
            ids = null;
            // A single change event is fired after all rows are added.
            mdlPrincipal.fireTableDataChanged();
            // The displayed total always covers every row currently in the table, because
            // prepararTabela cleared both first.
            txtTotal.setText("R$ " + Util.parseSqlToBrFloat(totalDepreciado));
        } catch (SQLException ex) {
            // The error is printed and rethrown unchecked, so callers such as the action handlers
            // get a RuntimeException. finally still closes the connection.
            ex.printStackTrace(System.err);
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace(System.err);
            }
        }
    }

    /**
     * Encontra o <span>id_plano</span> do historico da ficha. Caso o
     * <span>id_plano</span> seja o mesmo mes do histórico ele retorna o
     * <i>String</i>
     * caso não ele retornará null.
     *
     * @param historico da ficha.
     * @param mes       constante do histórico.
     * @return <i>String</i> do <span>id_plano</span> caso seja do mes,
     *     caso não o valor será igual a null.
     */
    private String encontraIdPlano(String historico, int mes) {
        // Variations with no history cannot name a plano.
        if (historico == null) {
            return null;
        }
        // Splits on the same prefix that importar writes into HISTORICO, so rows written by this
        // dialog can be recognised here. Example: "DEPRECIACAO DE BENS MÓVEIS - CLASSIFICAÇÃO:
        // 123" yields the parts "" and "123". importar writes this prefix for both móveis and
        // imóveis.
        String[] historicoAtual = historico.split("DEPRECIACAO DE BENS MÓVEIS - CLASSIFICAÇÃO: ");
        // histórico sem a classificação não tem id_plano
        if (historicoAtual.length < 2) {
            return null;
        }
        // referencia o ID_PLANO atual e a referencia
        String[] idPlanoAtualEReferencia = historicoAtual[1].split("- REF. ");
        // trim removes the space left before "- REF. ". Example: "123 - REF. MARÇO/..." splits
        // into "123 " and "MARÇO/...", and idPlanoAtual becomes "123".
        String idPlanoAtual = idPlanoAtualEReferencia[0].trim();
        // Histories written by importar have no REF part, so for them ehMesmoMesEAno stays true
        // and the id is always returned.
        boolean temReferencia = idPlanoAtualEReferencia.length > 1;
        boolean ehMesmoMesEAno = true;
        if (temReferencia) {
            // referencia do mes e ano
            String[] dataReferencia = idPlanoAtualEReferencia[1].split("/");
            // encontra o mes da referencia
            int mesReferencia = encontraMesReferencia(dataReferencia[0]);
            // pega os primeiros 4 digitos para retiras possíveis lixos
            // colocados na string
            int anoReferencia = Integer.parseInt((dataReferencia[1].substring(0, 4)));
            // Compares against the loop's month and this.ano, not against the date of the
            // variation.
            ehMesmoMesEAno = (mes == mesReferencia && this.ano == anoReferencia);
        }
        boolean temIdPlano = historicoAtual.length > 1 && idPlanoAtual != null;
        if (temIdPlano && ehMesmoMesEAno) {
            return idPlanoAtual;
        }
        return null;
    }

    /**
     * Método para encontrar o mês da referencia.
     *
     * @param mes parte do histórico da ficha.
     * @return referencia do mes do histórico.
     * @throws AssertionError caso não for um mes valido.
     */
    private int encontraMesReferencia(String mes) {
        // Matching ignores case, so "MARÇO" and "março" both give 3. The names match the txtMes
        // labels once lowercased.
        String mesLowerCase = mes.toLowerCase();
        switch (mesLowerCase) {
            case "janeiro": return 1;
            case "fevereiro": return 2;
            case "março": return 3;
            case "abril": return 4;
            case "maio": return 5;
            case "junho": return 6;
            case "julho": return 7;
            case "agosto": return 8;
            case "setembro": return 9;
            case "outubro": return 10;
            case "novembro": return 11;
            case "dezembro": return 12;
            default: throw new AssertionError();
        }
    }

    /**
     * Counts this ficha's variations in this.ano and the current órgão. The month is
     * Global.Competencia.mes, not the month picked in txtMes and not the month of txtData.
     */
    private boolean possuiFichaExercicio(Connection c, int id) throws SQLException {
        String sql = "select count(*) \n"
                + "from CONTABIL_VARIACAO \n"
                + "where ID_EXERCICIO = " + this.ano + "\n"
                + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_FICHA = " + id + "\n"
                + "and extract(month from data) = " + Global.Competencia.mes;
        // count(*) always returns exactly one row, so next() is not tested.
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int qtde = rs.getInt(1);
        // Closing the statement also closes rs.
        rs.getStatement().close();
        return qtde != 0;
    }

    /**
     * Importa as depreciações de patrimônios de acordo com a tabela
     * preenchida. Caso encontre algum <span>id_plano</span> que não possui a
     * conta do plano de contas, ele mostra um aviso e segue para o próximo.
     *
     * @throws SQLException se ocorrer algum problema no banco de dados.
     */
    private void importar() throws SQLException {
        // The mask keeps the slashes, so a date left blank becomes empty once they and the spaces
        // are removed.
        if (txtData.getText().replaceAll("/", "").trim().length() == 0) {
            Util.mensagemAlerta("Digite a data para a variação patrimonial!");
            return;
        }
        // The same two plan codes filter the variations in preencherTabela, so móveis and imóveis
        // are tracked separately.
        String fichaVariacao = this.rbMovel.isSelected() ? "333110101" : "333110102";

        Connection c = null;
        int id_ficha_variacao = 0;
        // The progress range is 0 to the row count. Once the dialog is created, any return inside
        // the try still reaches finally, which disposes it and closes the connection.
        DlgProgresso dlg = new DlgProgresso(this, 0, mdlPrincipal.getRowCount());
        dlg.getLabel().setText("Importando Patrimônio...");
        dlg.setVisible(true);

        // Retorna o id da ficha de variacao do plano
        String sql_select = "select ID_FICHA\n"
                + "from CONTABIL_EVENTO e\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "where e.TIPO_EVENTO = 'VAR' and p.ID_PLANO = " + Util.quotarStr(fichaVariacao) + "\n"
                + "and e.ID_EXERCICIO = " + ano;
        // Insere as variacoes
        String sql_insert = "insert into CONTABIL_VARIACAO (ID_VARIACAO, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, HISTORICO, VALOR, ID_REGPLANO) values (?, ?, ?, ?, ?, ?, ?, ?)";

        try {
            c = acesso.novaTransacao();
            // The month and year are read from txtData, not from txtMes or this.ano.
            if (mesEncerrado(c)) {
                return;
            }
            try (ResultSet rs = c.createStatement().executeQuery(sql_select)) {
                // Only the first VAR event found for the plan code and ano is used as the ficha.
                if (rs.next()) {
                    id_ficha_variacao = rs.getInt(1);
                    rs.close();
                    // If the ficha already has entries in the competência month, the user can
                    // cancel. Declining the prompt goes on and inserts more entries alongside the
                    // existing ones.
                    if (!possuiFichaExercicio(c, id_ficha_variacao)) {
                        /* continua importando */
                    } else if (Util.confirmado("Já existe lançamentos de depreciação no mês, Deseja cancelar?")) {
                        return;
                    }
                } else {
                    Util.mensagemAlerta("Não há ficha de varição conta " + fichaVariacao + " cadastrada!\nPara fazer importação é necessário cadastrar a ficha.");
                    return;
                }
            }
            // Processes rows in table order and advances the progress bar once per row.
            for (int i = 0; i < mdlPrincipal.getRowCount(); i++) {
                dlg.setProgress(i);
                // Looks for the level-6 account in ano whose ID_PLANO equals column 0. Rows
                // without one are reported and skipped, and the other rows are still inserted and
                // committed.
                String sql_plano = "select p.ID_REGPLANO \n" + "from CONTABIL_PLANO_CONTA p \n"
                        + "where p.ID_EXERCICIO = " + ano + " " + "and p.nivel = 6 " + "and p.ID_PLANO = "
                        + Util.quotarStr(mdlPrincipal.getValueAt(i, 0));
                try (ResultSet rs1 = c.createStatement().executeQuery(sql_plano)) {
                    if (rs1.next()) {
                        PreparedStatement ps = c.prepareStatement(sql_insert);
                        // The id is taken through acesso.getConexao() rather than through c.
                        int id_variacao = Acesso.generatorFirebird(this.acesso.getConexao(), "GEN_ID_VARIACAO");
                        ps.setInt(1, id_variacao);
                        ps.setInt(2, ano);
                        ps.setString(3, Global.Orgao.id);
                        // Every inserted row gets the date typed in txtData, parsed from
                        // dd/MM/yyyy form.
                        ps.setDate(4, new Date(Util.parseBrStrToDate(txtData.getText()).getTime()));
                        ps.setInt(5, id_ficha_variacao);
                        // This history is what encontraIdPlano later splits apart. Once committed,
                        // the plano drops out of preencherTabela for months that match the
                        // variation date.
                        ps.setString(6, "DEPRECIACAO DE BENS MÓVEIS - CLASSIFICAÇÃO: " + mdlPrincipal.getValueAt(i, 0));
                        // Column 3 holds the Brazilian-formatted depreciation, which is parsed
                        // back to a double here.
                        ps.setDouble(7, Util.parseBrStrToDouble((String) mdlPrincipal.getValueAt(i, 3)));
                        ps.setInt(8, rs1.getInt(1));
                        ps.executeUpdate();
                    } else {
                        Util.mensagemAlerta("Não foi encontrado a conta " + mdlPrincipal.getValueAt(i, 0) + " no plano de contas!");
                    }
                }
            }
            // A single commit covers all rows. Any exception rolls back every insert of this run
            // and is rethrown as RuntimeException.
            c.commit();
            Util.mensagemInformacao("Importação concluída!");
        } catch (Exception ex) {
            try {
                c.rollback();
            } catch (SQLException ex2) {
                ex2.printStackTrace(System.err);
            }
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace(System.err);
            }
            dlg.dispose();
        }
        // Reached only after a commit; an early return skips it. It reloads the table so the newly
        // imported planos drop out.
        prepararTabela();
    }

    /**
     * <p>
     * Verifica se o mes está encerado
     * </p>
     */
    private boolean mesEncerrado(Connection c) {
        // Reads month and year from txtData. The local ano shadows the field, so the check ignores
        // the selected exercise.
        int mes = Util.getMes(Util.extrairDate(txtData.getText()));
        int ano = Util.getAno(Util.extrairDate(txtData.getText()));
        if (Funcao.mesEncerradoContabil(c, Global.Orgao.id, ano, mes)) {
            Util.mensagemAlerta("Mês encerrado!");
            return true;
        }
        return false;
    }

    /**
     * Retorna o fim do mês + ano, usado para pegar os registros até o
     * momento da compentencia aberta.
     */
    private String getFinalMes(int mes) {
        // Returns a quoted SQL date literal for the last day of the month in ano. February uses
        // GregorianCalendar.isLeapYear, so a year divisible by 4 but not by 100 gets day 29. Any
        // value outside 1 to 12 throws AssertionError.
        switch (mes) {
            case 1: return "'" + ano + "-01-31'";
            case 2: return "'" + ano + (new java.util.GregorianCalendar().isLeapYear(ano) ? "-02-29'" : "-02-28'");
            case 3: return "'" + ano + "-03-31'";
            case 4: return "'" + ano + "-04-30'";
            case 5: return "'" + ano + "-05-31'";
            case 6: return "'" + ano + "-06-30'";
            case 7: return "'" + ano + "-07-31'";
            case 8: return "'" + ano + "-08-31'";
            case 9: return "'" + ano + "-09-30'";
            case 10: return "'" + ano + "-10-31'";
            case 11: return "'" + ano + "-11-30'";
            case 12: return "'" + ano + "-12-31'";
            default: throw new AssertionError();
        }
    }

    /**
     * Retorna o mês + ano para ser comparados na consulta do banco
     */
    private String getReferencia(int mes) {
        // Joins the int ano with a two-digit month string, producing six characters that end in
        // the month, such as ...07 for July. realizarConsulta puts the result unquoted, so the
        // database compares it with REFERENCIA2 as a number.
        switch (mes) {
            case 1: return ano + "01";
            case 2: return ano + "02";
            case 3: return ano + "03";
            case 4: return ano + "04";
            case 5: return ano + "05";
            case 6: return ano + "06";
            case 7: return ano + "07";
            case 8: return ano + "08";
            case 9: return ano + "09";
            case 10: return ano + "10";
            case 11: return ano + "11";
            case 12: return ano + "12";
            default: throw new AssertionError();
        }
    }

    private void preencherAno() {
        // Years are loaded newest first. Each Valor carries the year as display text and as an
        // int.
        String sql_exercicios = "select ID_EXERCICIO from EXERCICIO order by 1 DESC";
        try (Connection cAno = acesso.novaTransacao()) {
            ResultSet rs = cAno.createStatement().executeQuery(sql_exercicios);
            while (rs.next()) {
                Valor v = new Valor();
                v.setAlias(rs.getString(1));
                v.setValor(rs.getInt(1));
                // Adding the first item to the empty combo selects it, which can fire a txtAno
                // action event that anoCountChanges counts.
                txtAno.addItem(v);
            }
            rs.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void setAnoExercicio() {
        // The year is boxed as an Integer and passed to the combo's model as the selection.
        // prepararTabela then loads the table for the current ano.
        Object ano_exercicio = ano;
        txtAno.getModel().setSelectedItem(ano_exercicio);
        prepararTabela();
    }

    /**
     * Prepara os elementos da tabela para o preenchimento.
     */
    private void prepararTabela() {
        // Indexes 0 to 11 give months 1 to 12, and index 12 (ANUAL) gives 13.
        Integer mes = txtMes.getSelectedIndex() + 1;
        // Rows and total must be cleared before filling, because preencherTabela only appends and
        // adds.
        this.mdlPrincipal.clearRows();
        this.totalDepreciado = 0;
        this.preencherTabela(mes);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jButton4 = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        txtMes = new JComboBox();
        jLabel3 = new JLabel();
        txtData = new EddyFormattedTextField();
        rbMovel = new JRadioButton();
        rbImovel = new JRadioButton();
        chkOrdNome = new JCheckBox();
        txtAno = new JComboBox();
        jLabelAno = new JLabel();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        txtTotal = new JTextField();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Importação de Patrimônio - Depreciações");

        // The table gets its EddyTableModel here, which the constructor later casts back.
        tblPrincipal.setModel(new EddyTableModel());
        jScrollPane1.setViewportView(tblPrincipal);

        jButton1.setBackground(new Color(249, 246, 229));
        jButton1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton1.setText("Importar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton4.setBackground(new Color(249, 246, 229));
        jButton4.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton4.setText("Fechar");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton4, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton1)
                .addComponent(jButton4))
        );

        jLabel1.setText("Mês :");

        // The label order fixes the index-to-month mapping used by prepararTabela, with ANUAL last
        // as 13. The model is set before the listener is added, so no event fires here.
        txtMes.setModel(new DefaultComboBoxModel(new String[] {"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO", "ANUAL"}));
        txtMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        jLabel3.setText("Data :");

        txtData.setForeground(new Color(204, 0, 0));
        txtData.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData.setMask("##/##/####");
        txtData.setName(""); // NOI18N
        txtData.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDataFocusLost(evt);
            }
        });

        // Starts in móveis mode, so the first load uses plan code 333110101 and group type M.
        rbMovel.setSelected(true);
        rbMovel.setText("Bens Móveis");
        rbMovel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbMovelActionPerformed(evt);
            }
        });

        rbImovel.setText("Bens Imóveis");
        rbImovel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbImovelActionPerformed(evt);
            }
        });

        chkOrdNome.setFont(new Font("Tahoma", Font.BOLD, 11));
        chkOrdNome.setText("Ordenar por nome");
        chkOrdNome.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkOrdNomeActionPerformed(evt);
            }
        });

        txtAno.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtAnoActionPerformed(evt);
            }
        });

        jLabelAno.setText("Ano :");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtMes, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
                .addComponent(jLabelAno)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtAno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(61, 61, 61)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkOrdNome)
                .addGap(18, 18, 18)
                .addComponent(rbMovel, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rbImovel)
                .addGap(42, 42, 42))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(chkOrdNome)
                .addComponent(rbMovel))
            .addComponent(rbImovel)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtAno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelAno))
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
        );

        jPanel3.setBackground(new Color(255, 255, 255));

        jLabel2.setText("TOTAL:");

        txtTotal.setEditable(false);
        txtTotal.setBackground(new Color(255, 255, 255));
        txtTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotal.setText("R$ 0,00");
        txtTotal.setToolTipText("Valor total depreciado");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtTotal, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * An empty table is refused before importar opens any connection.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (this.mdlPrincipal.getRowCount() > 0) {
            try {
                importar();
            } catch (SQLException ex) {
                Logger.getLogger(DlgImportarPatrimonio.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            Util.mensagemAlerta("Não há nada para importar!");
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void txtMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtMesActionPerformed
        prepararTabela();
    }//GEN-LAST:event_txtMesActionPerformed

    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton4ActionPerformed

    private void txtDataFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDataFocusLost
    }//GEN-LAST:event_txtDataFocusLost

    private void txtDataActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDataActionPerformed
    }//GEN-LAST:event_txtDataActionPerformed

    private void chkOrdNomeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkOrdNomeActionPerformed
        prepararTabela();
    }//GEN-LAST:event_chkOrdNomeActionPerformed

    private void txtAnoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtAnoActionPerformed
        // Only "comboBoxChanged" events are counted; other action commands pass through without
        // changing the count.
        if (evt.getActionCommand().equals("comboBoxChanged")) {
            this.anoCountChanges++;
        }
        /*
         * É inicializado o jComboBox 3x, na primeira responsavel pelo
         * inicio da abertura, a segunda serve para limpar a range de anos e a
         * terceira é a que possui o valor que será explorado.
         */
        if (this.anoCountChanges > 2) {
            // The selected item is a Valor whose value was stored as an int, so the cast to
            // Integer matches. The table is then reloaded for the new year.
            this.ano = (Integer) ((Valor) txtAno.getSelectedItem()).getValor();
            prepararTabela();
        }
    }//GEN-LAST:event_txtAnoActionPerformed

    private void rbMovelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbMovelActionPerformed
        // The two radio buttons are kept mutually exclusive by these handlers, not by a button
        // group.
        this.rbMovel.setSelected(true);
        this.rbImovel.setSelected(false);
        prepararTabela();
    }//GEN-LAST:event_rbMovelActionPerformed

    private void rbImovelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbImovelActionPerformed
        this.rbImovel.setSelected(true);
        this.rbMovel.setSelected(false);
        prepararTabela();
    }//GEN-LAST:event_rbImovelActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox chkOrdNome;

    private JButton jButton1;

    private JButton jButton4;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JLabel jLabel3;

    private JLabel jLabelAno;

    private JPanel jPanel1;

    private JPanel jPanel2;

    private JPanel jPanel3;

    private JScrollPane jScrollPane1;

    private JRadioButton rbImovel;

    private JRadioButton rbMovel;

    private JTable tblPrincipal;

    private JComboBox txtAno;

    private EddyFormattedTextField txtData;

    private JComboBox txtMes;

    private JTextField txtTotal;
    // End of variables declaration//GEN-END:variables

}
