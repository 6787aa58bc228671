/*
 * Parses SIOPE export text into row objects. One constructor names a stored file by its time and
 * description, and the other carries a bimester. When no bytes are given, getArquivoSIOPE() reads
 * the stored file from CONTABIL_SIOPE_ARQUIVO and decompresses it if it is flagged as compressed.
 * It then splits each line on semicolons: heading lines set the current section, and value lines
 * become MovimentoNR or MovimentoND rows, depending on the requested type and the code prefix.
 */
package relatorio.siope;

import componente.Acesso;
import componente.Util;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import syriria.FrmArquivosExportados;

/**
 * Reads a SIOPE file (the CSV the SIOPE export writes: "T" heading lines and "V" value lines
 * "V;instituição;planilha;código;descrição;valores...") either stored in CONTABIL_SIOPE_ARQUIVO or
 * imported from disk, and returns its revenue lines (codes 4.*, MovimentoNR) or expense lines
 * (codes 3.*, MovimentoND, with the subfunção heading they sit under).
 */
public class MovimentoSIOPE {

    private final Acesso acesso;
    private final int exercicio;
    private final String orgao;
    /**
     * These fields are the key of the stored file; only the first constructor sets them, so they
     * stay null when the bimester constructor is used.
     */
    private String horario, descricao;
    private int bimestre;

    /** A file stored in CONTABIL_SIOPE_ARQUIVO, named by its time and description (both quoted). */
    public MovimentoSIOPE(Acesso acesso, String horario, String descricao, int exercicio, String orgao) {
        // Reuses the other constructor, with bimestre 0, to assign the final fields, then strips
        // the quotes from the key values.
        this(acesso, 0, exercicio, orgao);
        this.horario = desquotar(horario);
        this.descricao = desquotar(descricao);
    }

    /** A file imported from disk for the bimester (last month). */
    public MovimentoSIOPE(Acesso acesso, int bimestre, int exercicio, String orgao) {
        this.acesso = acesso;
        this.bimestre = bimestre;
        this.exercicio = exercicio;
        this.orgao = orgao;
    }

    private static String desquotar(String s) {
        // After Util.extrairStr, a value wrapped in single quotes loses them and doubled quotes
        // inside collapse to one, so 'a''b' becomes a'b; a lone ' of length 1 stays as it is.
        s = Util.extrairStr(s);
        return s.length() > 1 && s.startsWith("'") && s.endsWith("'") ? s.substring(1, s.length() - 1).replace("''", "'") : s;
    }

    /** The lines of tipo "NR" (revenue) or "ND" (expense) of the given file, or of the stored one when conteudo is null. */
    public ArrayList getArquivoSIOPE(String tipo, byte[] conteudo) throws Exception {
        // A null conteudo means the stored file is read; if the table has no matching row, the
        // result is an empty list rather than an exception.
        if (conteudo == null) {
            conteudo = lerArmazenado();
        }
        ArrayList lista = new ArrayList();
        if (conteudo == null) {
            return lista;
        }
        // new String(conteudo) decodes the bytes with the platform default charset.
        BufferedReader reader = new BufferedReader(new StringReader(new String(conteudo)));
        String linha, secao = "";
        while ((linha = reader.readLine()) != null) {
            // The -1 limit keeps trailing empty fields, so a line ending in ;; still counts them
            // in the length checks below.
            String[] c = linha.split(";", -1);
            // A heading line with exactly two fields sets the section; every later expense line is
            // tagged with it until the next such heading, and lines that are neither T nor V are
            // skipped.
            if (c[0].equals("T") && c.length == 2) {
                secao = c[1];
            } else if (c[0].equals("V") && c.length >= 8) {
                // Only codes beginning with "4." count as revenue and "3." as expense; any tipo
                // other than NR or ND yields an empty list.
                if (tipo.equals("NR") && c[3].startsWith("4.")) {
                    lista.add(new MovimentoNR(c));
                } else if (tipo.equals("ND") && c[3].startsWith("3.") && c.length >= 10) {
                    MovimentoND nd = new MovimentoND(c);
                    nd.subFuncao = secao;
                    lista.add(nd);
                }
            }
        }
        return lista;
    }

    private byte[] lerArmazenado() throws Exception {
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(
                "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_SIOPE_ARQUIVO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND HORARIO = ? AND DESCRICAO = ?")) {
            ps.setString(1, orgao);
            ps.setInt(2, exercicio);
            try {
                // The time is bound as a timestamp when it parses in the JDBC yyyy-mm-dd hh:mm:ss
                // form; otherwise the raw text is bound as it is.
                ps.setTimestamp(3, java.sql.Timestamp.valueOf(horario));
            } catch (IllegalArgumentException e) {
                ps.setString(3, horario);
            }
            ps.setString(4, descricao);
            try (ResultSet rs = ps.executeQuery()) {
                // No matching row gives null, which getArquivoSIOPE turns into an empty list; if
                // several rows match, only the first is read.
                if (!rs.next()) {
                    return null;
                }
                byte[] doc = rs.getBytes(2);
                // A COMPACTADO value of "S" marks a compressed document, which is passed through
                // FrmArquivosExportados.descompactar; any other value returns the bytes as stored.
                return "S".equals(rs.getString(1)) ? FrmArquivosExportados.descompactar(doc) : doc;
            }
        }
    }

    /** A revenue line: institution, sheet, code, description, updated forecast, realized, budgeted for next year. */
    public static class MovimentoNR {

        /**
         * These hold the raw text of fields 1 to 7 of the value line; the amounts stay as strings
         * and are not parsed into numbers here.
         */
        private final String codInstituicao, codPlanilha, classificacaoNR, descricao, prevAtualizada, recRealizada, recOrcada;

        MovimentoNR(String[] c) {
            codInstituicao = c[1];
            codPlanilha = c[2];
            classificacaoNR = c[3];
            descricao = c[4];
            prevAtualizada = c[5];
            recRealizada = c[6];
            recOrcada = c[7];
        }

        public String getCodInstituicao() {
            return codInstituicao;
        }

        public String getCodPlanilha() {
            return codPlanilha;
        }

        public String getClassificacaoNR() {
            return classificacaoNR;
        }

        public String getDescricao() {
            return descricao;
        }

        public String getPrevAtualizada() {
            return prevAtualizada;
        }

        public String getRecRealizada() {
            return recRealizada;
        }

        public String getRecOrcada() {
            return recOrcada;
        }
    }

    /** An expense line: institution, sheet, code, description, updated allocation, committed, liquidated, paid, budgeted for next year. */
    public static class MovimentoND {

        private final String codInstituicao, codPlanilha, classificacaoND, descricao, dotAtualizada, despEmpenhada, despLiquidada, despPaga, despOrcada;
        /**
         * This is not part of the line itself: getArquivoSIOPE sets it to the last heading read,
         * which is empty if no heading came before.
         */
        private String subFuncao;

        /**
         * Fields 5 to 9 hold the five amounts; getArquivoSIOPE has already checked that the line
         * has at least ten fields.
         */
        MovimentoND(String[] c) {
            codInstituicao = c[1];
            codPlanilha = c[2];
            classificacaoND = c[3];
            descricao = c[4];
            dotAtualizada = c[5];
            despEmpenhada = c[6];
            despLiquidada = c[7];
            despPaga = c[8];
            despOrcada = c[9];
        }

        public String getCodInstituicao() {
            return codInstituicao;
        }

        public String getCodPlanilha() {
            return codPlanilha;
        }

        public String getClassificacaoND() {
            return classificacaoND;
        }

        public String getDescricao() {
            return descricao;
        }

        public String getSubFuncao() {
            return subFuncao;
        }

        public String getDotAtualizada() {
            return dotAtualizada;
        }

        public String getDespEmpenhada() {
            return despEmpenhada;
        }

        public String getDespLiquidada() {
            return despLiquidada;
        }

        public String getDespPaga() {
            return despPaga;
        }

        public String getDespOrcada() {
            return despOrcada;
        }
    }
}
