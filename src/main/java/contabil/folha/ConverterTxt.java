package contabil.folha;

import componente.Util;

import contabil.Global;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

/**
 * Reads the fixed-width lines of a payroll (or fixed-cost) text file, in the layout of the
 * empenho import: a type '1' line gives the due date (ddMMyyyy) of the lines after it; a type '2'
 * line is an empenho (1-4 ficha, 5-18 CNPJ, 19-26 sub-element, 27-28 modality, 29 type, 30-39
 * value, 40-78 history, 79-95 document, 96-106 process, 107-117 licitação, contract from 118 on);
 * a type '3' line is a retention with the same columns, the ficha being the ficha extra (or of
 * receita) and column 29 the kind of retention ('E' extra, 'O' orçamentária). Each code is looked
 * up for the current órgão and exercise; a code not found marks the line as a problem.
 */
public class ConverterTxt {

    static List<Despesa> converter(Connection c, List<String> linhas) throws SQLException {
        return converter(c, linhas, Despesa::new);
    }

    /** The lines read into new instances of novo; lines of value zero are left out. */
    public static <D extends Despesa> List<D> converter(Connection c, List<String> linhas, Supplier<D> novo) throws SQLException {
        Date vencimento = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        sdf.setLenient(false);
        List<D> saida = new ArrayList<D>();
        int linha = 0;
        for (String s : linhas) {
            linha++;
            if (s.trim().isEmpty()) {
                continue;
            }
            char op = s.charAt(0);
            if (op == '1') {
                try {
                    vencimento = sdf.parse(s.substring(1, 9));
                } catch (ParseException | IndexOutOfBoundsException ex) {
                    vencimento = null;
                }
                continue;
            } else if (op != '2' && op != '3') {
                continue;
            }
            D d = novo.get();
            d.linha = linha;
            d.vencimento = vencimento;
            d.empenho = op == '2';
            try {
                int ficha = Integer.parseInt(s.substring(1, 5).trim());
                d.vl = Util.parseBrStrToDouble(s.substring(30, 40).trim());
                if (d.vl == 0.0) {
                    continue;
                }
                d.modalidade = Integer.parseInt("0" + s.substring(27, 29).trim());
                d.historico = s.substring(40, 79).trim();
                d.despesa_documento = s.substring(79, 96).trim();
                d.processo = campo(s, 96, 107);
                d.licitacao = campo(s, 107, 118);
                d.contrato = campo(s, 118, s.length());
                Object[] fornecedor = primeiro(c, "select ID_FORNECEDOR, NOME from FORNECEDOR where cast(CPF_CNPJ as double precision) = ? and ID_ORGAO = ?",
                        Long.parseLong(s.substring(5, 19).trim()), Global.Orgao.id);
                if (fornecedor == null) {
                    d.problema = true;
                    d.fornecedor = "Fornecedor não encontrado: " + s.substring(5, 19);
                } else {
                    d.id_fornecedor = ((Number) fornecedor[0]).intValue();
                    d.fornecedor = d.id_fornecedor + " - " + fornecedor[1];
                }
                Object[] f;
                if (d.empenho) {
                    d.id_ficha = ficha;
                    d.subelemento = s.substring(19, 27).trim();
                    f = primeiro(c, "select D.NOME from CONTABIL_FICHA_DESPESA F inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = F.ID_REGDESPESA "
                            + "where F.ID_FICHA = ? and F.ID_ORGAO = ? and F.ID_EXERCICIO = ?", ficha, Global.Orgao.id, Global.exercicio);
                    Object[] sub = primeiro(c, "select ID_REGDESPESA from CONTABIL_DESPESA where ID_EXERCICIO = ? and ID_DESPESA = ? and NIVEL = 6",
                            Global.exercicio, d.subelemento);
                    if (sub == null) {
                        d.problema = true;
                    } else {
                        d.id_subelemento = ((Number) sub[0]).intValue();
                    }
                } else {
                    d.id_ficha_retencao = ficha;
                    d.tipo_retencao = s.charAt(29);
                    d.subelemento = "";
                    f = primeiro(c, "select NOME from CONTABIL_FICHA_EXTRA where ID_EXTRA = ? and ID_ORGAO = ? and ID_EXERCICIO = ?",
                            ficha, Global.Orgao.id, Global.exercicio);
                }
                d.ficha = f == null ? "Ficha não encontrada" : Util.extrairStr(f[0]);
                d.problema |= f == null;
                if (d.contrato != null && primeiro(c, "select ID_CONTRATO from CONTABIL_CONTRATO where ID_CONTRATO = ? and ID_ORGAO = ?",
                        d.contrato, Global.Orgao.id) == null) {
                    d.problema = true;
                    d.contrato = "Contrato não encontrado: " + d.contrato;
                }
            } catch (RuntimeException ex) {
                d.problema = true;
            }
            saida.add(d);
        }
        return saida;
    }

    /** The trimmed text of the columns, null when blank or past the end of the line. */
    private static String campo(String s, int de, int ate) {
        String v = s.length() > de ? s.substring(de, Math.min(ate, s.length())).trim() : "";
        return v.isEmpty() ? null : v;
    }

    /** The first row of the query, or null. */
    private static Object[] primeiro(Connection c, String sql, Object... parametros) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Object[] r = new Object[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < r.length; i++) {
                    r[i] = rs.getObject(i + 1);
                }
                return r;
            }
        }
    }
}
