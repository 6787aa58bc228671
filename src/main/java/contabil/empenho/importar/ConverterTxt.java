/*
 * Converts the lines of a fixed-width text import into Empenho objects, resolving contract,
 * supplier and sub-element through the given Connection for the logged organ and exercise. A line
 * starting with '1' sets the due date used by the lines after it. A line starting with '2' carries
 * one commitment, and other lines are skipped. Rows whose references cannot be resolved are kept
 * with the problem flag set. A line that throws becomes a placeholder holding only its line number
 * and the flag, so callers can report it.
 */
package contabil.empenho.importar;

import componente.Util;

import contabil.Global;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ConverterTxt {

    /**
     * One candidate row found by getId_ficha: its id and whether GASTO_FIXO is 'S'.
     */
    private static class Ficha {

        int id_ficha;
        boolean gasto_fixo;
    }

    /**
     * Consegue o id da ficha em relação a projeto, função, lotação, subfunção e despesa.
     *
     * @return o id da ficha, -1 se nenhuma for encontrada ou -3 se houver
     * várias e nenhuma de gasto fixo
     * @throws SQLException
     */
    private static int getId_ficha(Connection c, String id_projeto, String id_funcao, String id_lotacao, String id_subfuncao, String id_despesa) throws SQLException {
        // The function is matched through the parent of the subfunction row. The unit id is the
        // first two characters of the organ id followed by the lotação, so organ "02…" with
        // lotação "0301" gives "020301". The expense is compared by its first six characters.
        String sql = "select ID_FICHA, GASTO_FIXO from CONTABIL_FICHA_DESPESA FD\n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "where FD.ID_PROJETO = " + Util.quotarStr(id_projeto) + " and F.ID_FUNCAO = " + Util.quotarStr(id_funcao)
        + " and FD.ID_UNIDADE = " + Util.quotarStr(Global.Orgao.id.substring(0, 2)+id_lotacao) + " and SF.ID_FUNCAO = " + Util.quotarStr(id_subfuncao)
        + " and substring(D.ID_DESPESA from 1 for 6) = " + Util.quotarStr(id_despesa) + " and FD.ID_EXERCICIO = " + Global.exercicio;

        ResultSet rs = c.createStatement().executeQuery(sql);
        List<Ficha> fichas = new LinkedList<Ficha>();
        while (rs.next()) {
            Ficha f = new Ficha();
            f.id_ficha = rs.getInt(1);
            f.gasto_fixo = Util.extrairStr(rs.getString(2)).equals("S");
            fichas.add(f);
        }
        rs.getStatement().close();

        // No match gives -1 and one match gives its id. Several matches give the first with fixed
        // spending in result order, or -3 when none has it.
        if (fichas.isEmpty()) {
            return -1;
        } else if (fichas.size() == 1) {
            return fichas.get(0).id_ficha;
        } else {
            for (Ficha f : fichas) {
                if (f.gasto_fixo) {
                    return f.id_ficha;
                }
            }
            return -3;
        }
    }

    static List<Empenho> converter(Connection c, List<String> linhas) throws SQLException {

        // The due date starts as the current date until a '1' line appears; an unparseable date
        // leaves null for the rows that follow.
        Date vencimento = new Date();
        int id_ficha = -1;
        List<Empenho> saida = new ArrayList<Empenho>();
        // The counter also counts blank lines, so reported line numbers match positions in the
        // file.
        int linha = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        for (String s : linhas) {
            linha++;
            if (s.trim().isEmpty()) {
                continue;
            }
            try {
                char op = s.charAt(0);
                if (op == '1') {
                    // Linha de vencimento, vale para os empenhos seguintes
                    try {
                        vencimento = sdf.parse(s.substring(1, 9));
                    } catch (ParseException ex) {
                        vencimento = null;
                    }
                } else if (op == '2') {
                    Empenho e = new Empenho();
                    e.setLinha(linha);
                    // Layout by character index: 1-4 ficha, 5-18 CNPJ, 19-26 sub-element, 27-28
                    // modality, 29 type, 30-39 value in Brazilian format, 40-78 history, 79-95
                    // document, 96-106 process, 107 onward contract. A line that is too short
                    // throws here and is caught below.
                    id_ficha = Integer.parseInt(s.substring(1, 5));
                    String cnpj = s.substring(5, 19);
                    String subElemento = s.substring(19, 27);
                    int modalidade_empenho = Integer.parseInt(s.substring(27, 29));
                    String tipo_empenho = s.substring(29, 30);
                    double valor = Util.parseBrStrToDouble(s.substring(30, 40));
                    String historico = s.substring(40, 79);
                    String documento = s.substring(79, 96);
                    String processo = s.substring(96, 107);
                    String contrato;
                    // The contract is read only when the line is longer than 108 characters;
                    // otherwise it is null.
                    if (s.length() > 108) {
                        contrato = s.substring(107).trim();
                    } else {
                        contrato = null;
                    }

                    // An unknown contract flags the row and replaces the contract text with a
                    // message holding the masked number.
                    if (contrato != null && !contrato.trim().isEmpty()) {
                        String sql = "select count(1) from CONTABIL_CONTRATO where ID_CONTRATO = " + Util.quotarStr(contrato) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        rs.next();
                        if (rs.getInt(1) == 0) {
                            e.setProblema(true);
                            contrato = "Contrato não encontrado: " + Util.mascarar("####/####-########", contrato);
                        }
                        rs.getStatement().close();
                    }

                    // A CNPJ without a matching supplier leaves the supplier null and flags the
                    // row.
                    Integer id_fornecedor = buscarFornecedor(c, cnpj);
                    if (id_fornecedor == null) {
                        e.setProblema(true);
                    }

                    e.setValor(valor);
                    e.setVencimento(vencimento);
                    e.setHistorico(historico);
                    e.setModalidade_empenho(modalidade_empenho);
                    e.setProcesso(processo);
                    e.setContrato(contrato);
                    e.setTipo_empenho(tipo_empenho);
                    e.setDocumento(documento);
                    e.setSubElemento(subElemento);
                    e.setFornecedor(id_fornecedor);
                    // Zero-value rows are dropped after the lookups, even when they were flagged.
                    if (e.getValor() == 0.0) {
                        continue;
                    }
                    // The sub-element must be a level-5 expense of the current exercise; otherwise
                    // its id becomes -1 and the row is flagged.
                    String sql = "select ID_REGDESPESA, NOME, ID_DESPESA from CONTABIL_DESPESA where ID_EXERCICIO = " + Global.exercicio + " and ID_DESPESA = " + Util.quotarStr(subElemento) + " and NIVEL = 5";
                    ResultSet rs_ = c.createStatement().executeQuery(sql);
                    int id_subelemento;
                    if (rs_.next()) {
                        id_subelemento = rs_.getInt(1);
                    } else {
                        id_subelemento = -1;
                        e.setProblema(true);
                    }
                    if (id_subelemento == -1) {
                        System.out.println();
                    }
                    rs_.getStatement().close();
                    e.setId_subelemento(id_subelemento);
                    // The ficha id is the raw number from the line, not one resolved by
                    // getId_ficha.
                    e.setId_ficha(id_ficha);
                    saida.add(e);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Empenho e = new Empenho();
                e.setLinha(linha);
                e.setProblema(true);
                saida.add(e);
            }
        }
        return saida;
    }

    private static String buscarFornecedor(Connection c, Integer id_fornecedor) throws SQLException {
        if (id_fornecedor == null) {
            return "Fornecedor não encontrado";
        } else {
            String sql = "select NOME from FORNECEDOR where ID_FORNECEDOR = " + id_fornecedor + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rs = c.createStatement().executeQuery(sql);
            String saida;
            if (rs.next()) {
                saida = id_fornecedor + " - " + rs.getString(1);
            } else {
                saida = null;
            }
            rs.getStatement().close();
            return saida;
        }
    }

    private static Integer buscarFornecedor(Connection c, String cpf_cnpj) throws SQLException {
        // Both sides are compared as numbers, so leading zeros do not matter: "00123456000189"
        // matches a stored 123456000189. Text that is not a whole number throws
        // NumberFormatException.
        String sql = "select ID_FORNECEDOR from FORNECEDOR where cast(CPF_CNPJ as double precision) = " + new Long(cpf_cnpj) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet rs = c.createStatement().executeQuery(sql);
        // Returns the first matching id, or null when none matches; the finally block closes the
        // statement on every path.
        try {
            if (rs.next()) {
                return rs.getInt(1);
            } else {
                return null;
            }
        } finally {
            rs.getStatement().close();
        }
    }
}
